/*
 * Keeps the dialog's pair of style views in step with the config: whenever a non-null config
 * arrives, exactly one of the yes and no views is selected.
 */
package app.camera.support;

import androidx.lifecycle.Observer;

import app.scrolltext.config.ColorConfigDialog;
import app.scrolltext.model.ScrollTextConfig;

/**
 * Observer of the config for ColorConfigDialog: marks the highlight-style option that is in
 * force. kind is the case number the caller passes (3), the only case this observer holds.
 */
public final class ConfigObserver implements Observer<ScrollTextConfig> {
    public final int kind;
    public final Object target;

    public ConfigObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(ScrollTextConfig current) {
        ColorConfigDialog dialog = (ColorConfigDialog) this.target;
        // A null config leaves both views as they were.
        if (current != null) {
            dialog.styleYesView.setSelected(current.styleOn);
            dialog.styleNoView.setSelected(!current.styleOn);
        }
    }
}
