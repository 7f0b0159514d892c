/*
 * Handles a click in one of two ways chosen by mode: mode 0 marks the owning ColorConfigDialog's
 * config as styled and republishes it, while any other mode opens a ColorConfigDialog over the
 * owning PromptPanelView's view model.
 */
package app.scrolltext.config;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;

import app.scrolltext.model.ScrollTextConfig;

public final class ScrollTextClickHandler implements View.OnClickListener {

    public final int mode;
    /**
     * Its type must match mode, a ColorConfigDialog for 0 and a PromptPanelView otherwise, or the
     * cast in onClick throws ClassCastException.
     */
    public final KeyEvent.Callback owner;

    public ScrollTextClickHandler(KeyEvent.Callback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // turn the scroll style on
                ColorConfigDialog colorConfigDialog = (ColorConfigDialog) this.owner;
                MutableLiveData<ScrollTextConfig> configData = colorConfigDialog.scrollViewModel.config;
                ScrollTextConfig config = configData.getValue();
                if (config != null) {
                    config.styleOn = true;
                }
                // Republished even when null, so every config observer sees the change.
                configData.setValue(config);
                return;
            }
            default: {
                // open the color config dialog from the prompt panel
                PromptPanelView promptPanelView = (PromptPanelView) this.owner;
                int unusedMode = PromptPanelView.EDIT_MODE;
                int unusedValue = ColorConfigDialog.DEFAULT_VALUE;
                Context context = promptPanelView.getContext();
                ColorConfigDialog colorDialog = new ColorConfigDialog(context, promptPanelView.scrollViewModel);
                // Builds the views and registers the config observer before show;
                // ColorConfigDismissListener then saves the config on close, and dragging is
                // turned off so the sheet cannot be swiped away, though an outside tap still
                // closes it.
                colorDialog.setContentView(0);
                colorDialog.setCanceledOnTouchOutside(true);
                colorDialog.setOnDismissListener(new ColorConfigDismissListener(colorDialog));
                colorDialog.getBehavior().setDraggable(false);
                colorDialog.show();
                return;
            }
        }
    }
}
