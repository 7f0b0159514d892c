/*
 * Keeps the dialog's colorArgb as the working background colour. The picked RGB replaces its
 * colour channels while its alpha stays, and the result goes into the shared config.
 */
package app.colorbar;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.rtugeek.android.colorseekbar.OnColorChangeListener;

import app.scrolltext.config.ColorConfigDialog;
import app.scrolltext.model.ScrollTextConfig;

/**
 * Listener of the background-colour bar of ColorConfigDialog: a background pick keeps the alpha
 * chosen on the alpha bar.
 */
public final class BgColorChangeListener implements OnColorChangeListener {
    public final ColorConfigDialog dialog;

    public BgColorChangeListener(ColorConfigDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onColorChangeListener(int progress, int color) {
        ColorConfigDialog dialog = this.dialog;
        // For example, colorArgb 0x80000000 and a pick of 0xFFFF0000 give 0x80FF0000. colorArgb is
        // updated even when no config exists yet.
        dialog.colorArgb = ColorUtils.setAlphaComponent(color, Color.alpha(dialog.colorArgb));
        ScrollTextConfig current = dialog.scrollViewModel.config.getValue();
        if (current != null) {
            current.bgColor = dialog.colorArgb;
        }
        // setValue re-sends the same object so observers see the in-place change.
        dialog.scrollViewModel.config.setValue(current);
    }
}
