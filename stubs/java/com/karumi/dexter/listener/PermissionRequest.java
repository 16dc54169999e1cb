// Stand-in for the Dexter permission library: the permission a rationale callback is about.
package com.karumi.dexter.listener;

public final class PermissionRequest {
}
