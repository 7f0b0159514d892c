/*
 * Turns a move of the background-alpha bar into a new background color: the alpha comes from the
 * bar's color, the RGB from the config captured at build time, and the result is stored both in
 * the dialog and in the view model's config.
 */
package app.scrolltext.config;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.MutableLiveData;

import com.rtugeek.android.colorseekbar.OnColorChangeListener;

import app.scrolltext.model.ScrollTextConfig;

/** Listener of the background-alpha bar of ColorConfigDialog. */
public final class ColorSeekBarCallbacks implements OnColorChangeListener {
    /**
     * The dialog and the config captured when the dialog was built.
     */
    public final Object dialog;
    public final Object capturedConfig;

    public ColorSeekBarCallbacks(Object dialog, Object capturedConfig) {
        this.dialog = dialog;
        this.capturedConfig = capturedConfig;
    }

    @Override
    public final void onColorChangeListener(int progress, int color) {
        ColorConfigDialog colorConfigDialog = (ColorConfigDialog) this.dialog;
        ScrollTextConfig scrollTextConfig = (ScrollTextConfig) this.capturedConfig;
        // E.g. a captured bgColor of 0xFF2196F3 and a bar color of 0x40FFFFFF give 0x402196F3.
        colorConfigDialog.colorArgb = ColorUtils.setAlphaComponent(scrollTextConfig.bgColor, Color.alpha(color));
        MutableLiveData<ScrollTextConfig> configData = colorConfigDialog.scrollViewModel.config;
        ScrollTextConfig config = configData.getValue();
        if (config != null) {
            config.bgColor = colorConfigDialog.colorArgb;
        }
        // Set even when the value is null, so observers are notified on every move.
        configData.setValue(config);
    }
}
