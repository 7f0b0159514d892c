/*
 * Stand-in for the colour seek bar library com.rtugeek.android.colorseekbar (JitPack, not served
 * here): the thumb drawer interface of its bars.
 */
package com.rtugeek.android.colorseekbar.thumb;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.rtugeek.android.colorseekbar.BaseSeekBar;

public interface ThumbDrawer {
    void onDrawThumb(RectF thumbBounds, BaseSeekBar seekBar, Canvas canvas);

    int getWidth();

    int getHeight();
}
