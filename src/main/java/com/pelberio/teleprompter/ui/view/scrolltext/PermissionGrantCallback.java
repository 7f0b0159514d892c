/*
 * Permission listener that opens the camera for the held prompt panel when access is granted and
 * does nothing when it is refused.
 */
package com.pelberio.teleprompter.ui.view.scrolltext;

import android.content.Context;

import grant.PermissionGrantListener;

public final class PermissionGrantCallback implements PermissionGrantListener {
    public final Context context;
    public final PromptPanelView promptPanel;

    @Override
    public final void onGrantResult(boolean granted) {
        if (granted) {
            PromptPanelView.openCamera(this.context, this.promptPanel);
        }
    }

    public PermissionGrantCallback(Context context, PromptPanelView promptPanel) {
        this.promptPanel = promptPanel;
        this.context = context;
    }
}
