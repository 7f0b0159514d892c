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
    public final Object first;
    public final Object second;

    public ColorSeekBarCallbacks(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onColorChangeListener(int progress, int i) {
        // The background comes from the config captured when the dialog was built, not the live
        // one. Only the picked color's alpha is taken.
        ColorConfigDialog colorConfigDialog = (ColorConfigDialog) this.first;
        ScrollTextConfig scrollTextConfig = (ScrollTextConfig) this.second;
        colorConfigDialog.colorArgb = ColorUtils.setAlphaComponent(scrollTextConfig.bgColor, Color.alpha(i));
        MutableLiveData<ScrollTextConfig> configData = colorConfigDialog.scrollViewModel.config;
        ScrollTextConfig config = configData.getValue();
        if (config != null) {
            config.bgColor = colorConfigDialog.colorArgb;
        }
        configData.setValue(config);
    }
}
