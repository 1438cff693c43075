// A small working replacement for the permissionhelper library's PermissionResult, written from its callers.
package com.thebrownarrow.permissionhelper;

/**
 * Answer to one askCompactPermission call.
 */
public interface PermissionResult {

    void permissionGranted();

    void permissionDenied();

    void permissionForeverDenied();
}
