/*
 * Handles the outcome of a camera permission request for a prompt panel. On success it toggles the
 * panel's camera flag, redraws the icon and notifies the panel's camera callback. On refusal it
 * shows a confirm dialog with the no_camera_permission and to_setting strings, whose click
 * handling goes to DialogSettingsClickListener.
 */
package com.pelberio.teleprompter.ui.view.scrolltext;

import android.content.Context;
import android.widget.ImageView;

import com.pelberio.teleprompter.R;

import java.util.LinkedHashMap;

import app.permission.callback.PermissionCallback;
import app.scrolltext.panel.DialogSettingsClickListener;
import app.util.DialogHelper;

public final class PermissionResultCallback implements PermissionCallback {
    public final Context context;
    public final ImageView iconView;
    public final PromptPanelView promptPanel;

    @Override
    public final void onResult(LinkedHashMap<String, Boolean> permissionResults, boolean granted) {
        if (granted) {
            PromptPanelView panel = this.promptPanel;
            // The ^= true flips the flag and yields the new value in one step, so false becomes
            // true and true becomes false; the icon and the callback both use that new value.
            boolean enabled = panel.cameraEnabled ^= true;
            this.iconView.setImageDrawable(PromptPanelView.cameraIcon(this.context, enabled));
            PromptPanelView.OnCameraOpenCallback callback = panel.getOnCameraOpenCallback();
            // The callback is optional; when none is set, only the icon changes.
            if (callback != null) {
                callback.onCameraOpen(panel.cameraEnabled);
            }
        } else {
            String message = this.context.getString(R.string.no_camera_permission);
            DialogHelper.showConfirmDialog(this.context, message, this.context.getString(R.string.to_setting), new DialogSettingsClickListener(this, this.context));
        }
    }

    public PermissionResultCallback(Context context, ImageView iconView, PromptPanelView promptPanel) {
        this.promptPanel = promptPanel;
        this.iconView = iconView;
        this.context = context;
    }
}
