/*
 * Reacts to the floating-window permission result. On grant, it asks the panel class to show the
 * floating window using the stored context and panel. On denial it does nothing.
 */
package com.pelberio.teleprompter.ui.view.scrolltext;

import android.content.Context;

import com.lzf.easyfloat.interfaces.OnPermissionResult;

public final class OverlayPermissionCallback implements OnPermissionResult {
    public final PromptPanelView promptPanelView;
    public final Context context;

    public OverlayPermissionCallback(Context context, PromptPanelView promptPanelView) {
        this.promptPanelView = promptPanelView;
        this.context = context;
    }

    @Override
    public final void permissionResult(boolean granted) {
        if (granted) {
            PromptPanelView.showFloatWindow(this.context, this.promptPanelView);
        }
    }
}
