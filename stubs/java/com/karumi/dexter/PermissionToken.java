// Stand-in for the Dexter permission library: lets a rationale callback go on with the request.
package com.karumi.dexter;

public interface PermissionToken {
    void continuePermissionRequest();
}
