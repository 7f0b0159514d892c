/*
 * Paints a fixed-size circular thumb as a white, black-outlined ring around a disc tinted from the
 * seek bar. On each call, onDrawThumb resets and rebuilds both paths, so the reused Path and Paint
 * fields keep no geometry between draws. Only colorPaint's color or alpha carries over from
 * earlier calls.
 */
package app.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.pelberio.teleprompter.ui.view.slide.FixColorSeekBar;
import com.rtugeek.android.colorseekbar.AlphaSeekBar;
import com.rtugeek.android.colorseekbar.BaseSeekBar;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.rtugeek.android.colorseekbar.thumb.ThumbDrawer;

/**
 * Draws a ring-shaped seek bar thumb whose inner circle shows the
 * seek bar's current color or alpha.
 */
public final class ThumbRenderer implements ThumbDrawer {
    /**
     * Reported as both width and height of the thumb.
     */
    public final int size;
    public final Paint outlinePaint = new Paint();
    public final Paint fillPaint = new Paint();
    public final Paint colorPaint = new Paint();
    public final Path circlePath = new Path();
    public final Path ringPath = new Path();
    /**
     * Ring thickness in pixels; the disc's radius is the outer radius minus this.
     */
    public int ringInset = 10;

    public ThumbRenderer(int size) {
        this.size = size;
        outlinePaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        colorPaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.BLACK);
        fillPaint.setColor(Color.WHITE);
        outlinePaint.setStrokeWidth(3);
    }


    /**
     * Draws the thumb inside the given bounds.
     */
    @Override
    public void onDrawThumb(RectF rectF, BaseSeekBar seekBar, Canvas canvas) {
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        // addCircle appends to a path, so without these resets circles would pile up on every
        // frame.
        circlePath.reset();
        ringPath.reset();
        // The first matching type wins. For an AlphaSeekBar only the alpha changes, so the disc
        // keeps whatever color colorPaint last had.
        if (seekBar instanceof FixColorSeekBar) {
            colorPaint.setColor(((FixColorSeekBar) seekBar).getNewColor());
        } else if (seekBar instanceof ColorSeekBar) {
            colorPaint.setColor(((ColorSeekBar) seekBar).getColor());
        } else if (seekBar instanceof AlphaSeekBar) {
            colorPaint.setAlpha(((AlphaSeekBar) seekBar).getAlphaValue());
        }
        float outerRadius = rectF.height() / 2;
        // Example: a 60-pixel-high rect gives an outer radius of 30 and a disc radius of 20.
        float innerRadius = outerRadius - ringInset;
        circlePath.addCircle(centerX, centerY, outerRadius, Path.Direction.CW);
        ringPath.addCircle(centerX, centerY, innerRadius, Path.Direction.CW);
        // Subtracting the inner circle leaves only the ring, so the fills below do not cover the
        // disc.
        circlePath.op(ringPath, Path.Op.DIFFERENCE);
        // The disc is drawn first, so the ring fill and outline are painted over its edge.
        canvas.drawCircle(centerX, centerY, innerRadius, colorPaint);
        canvas.drawPath(circlePath, fillPaint);
        canvas.drawPath(circlePath, outlinePaint);
    }

    @Override
    public int getWidth() {
        return size;
    }

    @Override
    public int getHeight() {
        return size;
    }
}
