/*
 * Click handler that opens a new scroll text config dialog around the panel's view model. Dragging
 * is switched off, and a listener that saves the config is attached for when the dialog closes.
 */
package app.scrolltext.panel;

import android.content.Context;
import android.view.View;

import app.media.timer.ScrollTextViewModel;
import app.scrolltext.config.ScrollConfigSaveListener;
import app.scrolltext.config.ScrollTextConfigDialog;

import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;

public final class SettingsDialogClickListener implements View.OnClickListener {
    public final PromptPanelView panelView;

    public SettingsDialogClickListener(PromptPanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.panelView.getContext();
        ScrollTextViewModel scrollViewModel = this.panelView.scrollViewModel;
        // A new dialog is built on every click around the panel's view model.
        ScrollTextConfigDialog dialog = new ScrollTextConfigDialog(context, scrollViewModel);
        dialog.setContentView(0);
        // Dragging is turned off on the dialog's behavior, so the user cannot drag it away.
        dialog.getBehavior().setDraggable(false);
        // The save listener is attached before show(), so the view model it holds is saved on
        // every dismissal.
        dialog.setOnDismissListener(new ScrollConfigSaveListener(scrollViewModel));
        dialog.show();
    }
}
