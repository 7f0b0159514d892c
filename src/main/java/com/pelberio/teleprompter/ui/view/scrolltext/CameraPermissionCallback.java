/*
 * Handles the result of a camera permission request for a prompt panel. When every permission is
 * granted, it flips the panel's camera flag, redraws the toggle icon to match, and passes the new
 * state to the panel's camera-open callback if one is set. Otherwise it shows a dialog offering a
 * route to settings.
 */
package com.pelberio.teleprompter.ui.view.scrolltext;

import android.content.Context;
import android.widget.ImageView;

import com.pelberio.teleprompter.R;

import java.util.LinkedHashMap;

import listener.SettingsClickListener;

import permission.PermissionResultCallback;

import tb.e;

import util.PermissionDialog;

public final class CameraPermissionCallback implements PermissionResultCallback {
    public final PromptPanelView promptPanelView;
    public final ImageView iconView;
    public final Context context;

    @Override
    public final void onPermissionResult(LinkedHashMap permissionResults, boolean allGranted) {
        Context context = this.context;
        if (allGranted) {

            PromptPanelView promptPanelView = this.promptPanelView;

            boolean cameraEnabled = promptPanelView.cameraEnabled;
            // Inverts the stored state, so a grant switches the camera off if it was on and on if
            // it was off.
            cameraEnabled = !cameraEnabled;

            promptPanelView.cameraEnabled = cameraEnabled;

            e icon = PromptPanelView.createIcon(context, cameraEnabled);
            this.iconView.setImageDrawable(icon);

            PromptPanelView.OnCameraOpenCallback callback = this.promptPanelView.getOnCameraOpenCallback();
            // Reread from the panel after the write, so the callback gets the value actually
            // stored.
            cameraEnabled = this.promptPanelView.cameraEnabled;
            if (callback != null) {
                callback.onCameraOpen(cameraEnabled);
            }

        } else {
            String message = context.getString(R.string.no_camera_permission);

            // The settings listener receives this callback and the context for its click handling.
            PermissionDialog.show(context, message, context.getString(R.string.to_setting), new SettingsClickListener(this, context));
        }

    }

    public CameraPermissionCallback(Context context, ImageView iconView, PromptPanelView promptPanelView) {
        this.promptPanelView = promptPanelView;
        this.iconView = iconView;
        this.context = context;
    }
}
