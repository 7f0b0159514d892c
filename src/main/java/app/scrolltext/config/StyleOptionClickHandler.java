/*
 * Handles a click by mode: mode 0 clears styleOn in the owning ColorConfigDialog's config and
 * republishes it, the counterpart of ScrollTextClickHandler's mode 0; any other mode finishes the
 * owning AcVideoPreviewerPage.
 */
package app.scrolltext.config;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.pelberio.teleprompter.ui.page.AcVideoPreviewerPage;

import app.scrolltext.model.ScrollTextConfig;

public final class StyleOptionClickHandler implements View.OnClickListener {

    public final int mode;
    public final Object owner;

    /**
     * Takes mode first and owner second, the reverse of ScrollTextClickHandler's constructor; the
     * owner must be the type that mode expects.
     */
    public StyleOptionClickHandler(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // turn the scroll style off
                ColorConfigDialog colorConfigDialog = (ColorConfigDialog) this.owner;
                MutableLiveData<ScrollTextConfig> configData = colorConfigDialog.scrollViewModel.config;
                ScrollTextConfig config = configData.getValue();
                if (config != null) {
                    config.styleOn = false;
                }
                // Republished even when null, so observers are still notified.
                configData.setValue(config);
                return;
            }
            default: {
                AcVideoPreviewerPage acVideoPreviewerPage = (AcVideoPreviewerPage) this.owner;
                acVideoPreviewerPage.finish();
                return;
            }
        }
    }
}
