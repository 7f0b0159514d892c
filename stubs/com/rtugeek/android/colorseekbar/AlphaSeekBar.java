/*
 * Stand-in for the colour seek bar library com.rtugeek.android.colorseekbar (JitPack, not served
 * here): a bar that picks an alpha value 0..255 from its position.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.util.AttributeSet;

public class AlphaSeekBar extends BaseSeekBar {

    public AlphaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    /** The alpha at the thumb: 0 at the start of the bar, 255 at the end. */
    public int getAlphaValue() {
        return Math.round(progress * 255f / maxProgress);
    }

    @Override
    protected void onBarTouch(int progress) {
        setProgress(progress);
    }
}
