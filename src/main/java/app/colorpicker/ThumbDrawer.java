/*
 * Contract for painting a seek bar thumb into a given rectangle and reporting its size.
 */
package app.colorpicker;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.rtugeek.android.colorseekbar.BaseSeekBar;

public interface ThumbDrawer {

    void draw(RectF rect, BaseSeekBar seekBar, Canvas canvas);

    int getHeight();

    int getWidth();
}
