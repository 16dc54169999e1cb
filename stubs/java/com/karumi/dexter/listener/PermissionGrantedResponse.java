// Stand-in for the Dexter permission library: the answer passed to onPermissionGranted.
package com.karumi.dexter.listener;

public final class PermissionGrantedResponse {
}
