/*
 * Stand-in for EasyFloat (com.lzf.easyfloat, JitPack, not served here): the answer to an overlay
 * permission request.
 */
package com.lzf.easyfloat.interfaces;

public interface OnPermissionResult {
    void permissionResult(boolean isOpen);
}
