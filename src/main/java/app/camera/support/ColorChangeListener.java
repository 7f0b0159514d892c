/*
 * Writes each colour picked on the text-colour bar into the shared config held by the dialog's
 * view model, so the config's observers pick it up. The kind field is stored but not read.
 */
package app.camera.support;

import com.rtugeek.android.colorseekbar.OnColorChangeListener;

import app.scrolltext.config.ColorConfigDialog;
import app.scrolltext.model.ScrollTextConfig;

/**
 * Listener of the text-colour bar of ColorConfigDialog. kind is the case number the caller passes
 * (4: the picked colour becomes the text colour), the only case this listener holds.
 */
public final class ColorChangeListener implements OnColorChangeListener {
    public final int kind;
    public final Object target;

    public ColorChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onColorChangeListener(int progress, int color) {
        ColorConfigDialog dialog = (ColorConfigDialog) this.target;
        ScrollTextConfig current = dialog.scrollViewModel.config.getValue();
        // The config is changed in place. When no config has been set yet, the pick is dropped,
        // but setValue below still runs with null.
        if (current != null) {
            current.textColor = color;
        }
        // LiveData.setValue notifies observers even when the object is the same one, which is how
        // the in-place change reaches them. It has to run on the main thread.
        dialog.scrollViewModel.config.setValue(current);
    }
}
