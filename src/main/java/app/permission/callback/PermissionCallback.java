/*
 * Fields of an interface are static and final, so callbacks is one map shared by every request in
 * the process: the map object is fixed, but its entries change.
 */
package app.permission.callback;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Receives the outcome of a permission request: each permission with whether it was granted, in
 * request order, and whether all were granted.
 */
public interface PermissionCallback {
    /** Callbacks of pending requests, keyed by PermissionRequest.callbackKey. */
    HashMap<String, PermissionCallback> callbacks = new HashMap<>();

    void onResult(LinkedHashMap<String, Boolean> results, boolean allGranted);
}
