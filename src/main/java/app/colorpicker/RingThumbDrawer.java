/*
 * Paints a seek bar thumb as a disc in the bar's current color or alpha, framed by a white ring
 * with a black outline. The two paths are fields that draw resets and reuses, so no path is
 * allocated per frame. Width and height both report the fixed size given to the constructor.
 */
package app.colorpicker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.rtugeek.android.colorseekbar.AlphaSeekBar;
import com.rtugeek.android.colorseekbar.BaseSeekBar;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

public final class RingThumbDrawer implements ThumbDrawer {

    public final Paint strokePaint = new Paint();
    public final Paint fillPaint = new Paint();
    public final Paint colorPaint = new Paint();
    public final Path outerPath = new Path();
    public final Path innerPath = new Path();
    public final int size;
    public int ringWidth = 10;

    {
        strokePaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        colorPaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(3);
    }

    public RingThumbDrawer(int size) {
        this.size = size;
    }

    @Override
    public void draw(RectF rect, BaseSeekBar seekBar, Canvas canvas) {
        float cx = rect.centerX();
        float cy = rect.centerY();

        Path ringPath = outerPath;
        ringPath.reset();
        Path circlePath = innerPath;
        circlePath.reset();

        if (seekBar instanceof ColorSeekBar) {
            colorPaint.setColor(((ColorSeekBar) seekBar).getColor());
        } else if (seekBar instanceof AlphaSeekBar) {
            colorPaint.setAlpha(((AlphaSeekBar) seekBar).getAlphaValue());
        }

        // The ring's outer edge is half the rect's height and it is ringWidth thick. Example: a 40
        // px tall rect gives radius 20 and inner radius 10.
        float radius = rect.height() / 2;
        float innerRadius = radius - ringWidth;

        ringPath.addCircle(cx, cy, radius, Path.Direction.CW);
        circlePath.addCircle(cx, cy, innerRadius, Path.Direction.CW);

        // Subtracting the inner circle leaves only the ring, so the white fill does not cover the
        // colored disc.
        ringPath.op(circlePath, Path.Op.DIFFERENCE);

        // Order matters: the disc first, then the ring fill, then the 3 px stroke on top of it.
        canvas.drawCircle(cx, cy, innerRadius, colorPaint);
        canvas.drawPath(ringPath, fillPaint);
        canvas.drawPath(ringPath, strokePaint);
    }

    @Override
    public int getHeight() {
        return size;
    }

    @Override
    public int getWidth() {
        return size;
    }
}
