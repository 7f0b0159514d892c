/*
 * Stand-in for the colour seek bar library com.rtugeek.android.colorseekbar (JitPack, not served
 * here): the listener a ColorSeekBar reports its picked colour to.
 */
package com.rtugeek.android.colorseekbar;

public interface OnColorChangeListener {
    /** progress: the thumb position 0..maxProgress; color: the colour at that position. */
    void onColorChangeListener(int progress, int color);
}
