/*
 * Handles the rotation button. When the panel's camera is on, it shows a confirm dialog with the
 * rotation tips instead of rotating. Otherwise it asks PromptPanelView to request the rotation
 * directly.
 */
package app.scrolltext.panel;

import android.content.Context;
import android.view.View;

import app.util.DialogHelper;

import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;

public final class RotationTipsClickListener implements View.OnClickListener {
    public final PromptPanelView panelView;
    public final Context context;

    public RotationTipsClickListener(Context context, PromptPanelView panelView) {
        this.panelView = panelView;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        PromptPanelView promptPanelView = this.panelView;
        Context context = this.context;
        if (promptPanelView.cameraEnabled) {
            String tips = context.getString(R.string.request_rotation_tips);
            DialogHelper.showConfirmDialog(context, tips, context.getString(R.string.common_ok), new ConfirmClickListener(context));
            // Returning here means no rotation is requested while the camera is enabled.
            return;
        }
        PromptPanelView.requestRotation(context);
    }
}
