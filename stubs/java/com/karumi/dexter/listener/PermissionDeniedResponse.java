// Stand-in for the Dexter permission library: the answer passed to onPermissionDenied.
package com.karumi.dexter.listener;

public final class PermissionDeniedResponse {
    private final boolean permanentlyDenied;

    public PermissionDeniedResponse(boolean permanentlyDenied) {
        this.permanentlyDenied = permanentlyDenied;
    }

    /** True when the user chose "don't ask again": no rationale is offered after the denial. */
    public boolean isPermanentlyDenied() {
        return permanentlyDenied;
    }
}
