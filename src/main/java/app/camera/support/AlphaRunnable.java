/*
 * Moves the alpha bar's thumb to match the config's background colour once the bar can report its
 * max progress. Target and value are cast to the dialog and the config, so other types throw
 * ClassCastException.
 */
package app.camera.support;

import android.graphics.Color;

import app.scrolltext.config.ColorConfigDialog;
import app.scrolltext.model.ScrollTextConfig;

/**
 * Posted to the alpha bar of ColorConfigDialog: once laid out, its thumb goes to the background's
 * alpha (opaque at the start). kind is the case number the caller passes (7), the only case this
 * runnable holds.
 */
public final class AlphaRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;

    public AlphaRunnable(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void run() {
        ColorConfigDialog dialog = (ColorConfigDialog) this.target;
        ScrollTextConfig config = (ScrollTextConfig) this.value;
        // The bar runs opposite to alpha: fully opaque (255) gives progress 0 and fully
        // transparent gives the max. With a max of 100, alpha 128 gives round(127 / 255 * 100) =
        // 50.
        dialog.colorAlphaBar.setProgress(Math.round((255 - Color.alpha(config.bgColor)) / 255f * dialog.colorAlphaBar.getMaxProgress()));
    }
}
