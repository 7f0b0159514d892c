/*
 * Stand-in for the colour seek bar library com.rtugeek.android.colorseekbar (JitPack, not served
 * here): a bar drawn as a gradient through its colour seeds. Every position 0..maxProgress has one
 * colour, interpolated (alpha included) between the two nearest seeds; the thumb picks that colour.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class ColorSeekBar extends BaseSeekBar {
    private int[] colorSeeds = new int[]{0xFF000000, 0xFF9900FF, 0xFF0000FF, 0xFF00FF00, 0xFF00FFFF,
            0xFFFF0000, 0xFFFF00FF, 0xFFFF6600, 0xFFFFFF00, 0xFFFFFFFF, 0xFF000000};
    private final List<Integer> cachedColors = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener onColorChangeListener;

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        updateCachedColors();
    }

    private void updateCachedColors() {
        cachedColors.clear();
        for (int i = 0; i <= maxProgress; i++) {
            cachedColors.add(colorAt(i / (float) maxProgress));
        }
        barPaint.setShader(null);
        invalidate();
    }

    /** The colour at a fraction 0..1 of the bar. */
    private int colorAt(float fraction) {
        if (fraction <= 0f) {
            return colorSeeds[0];
        }
        if (fraction >= 1f) {
            return colorSeeds[colorSeeds.length - 1];
        }
        float position = fraction * (colorSeeds.length - 1);
        int index = (int) position;
        float t = position - index;
        int c0 = colorSeeds[index];
        int c1 = colorSeeds[index + 1];
        return Color.argb(mix(Color.alpha(c0), Color.alpha(c1), t), mix(Color.red(c0), Color.red(c1), t),
                mix(Color.green(c0), Color.green(c1), t), mix(Color.blue(c0), Color.blue(c1), t));
    }

    private static int mix(int start, int end, float t) {
        return start + Math.round(t * (end - start));
    }

    public void setColorSeeds(int[] colors) {
        colorSeeds = colors;
        updateCachedColors();
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(progress, getColor());
        }
    }

    /** One colour per position 0..maxProgress. */
    public List<Integer> getColors() {
        return cachedColors;
    }

    /** The colour under the thumb. */
    public int getColor() {
        if (progress < 0 || progress >= cachedColors.size()) {
            return Integer.MAX_VALUE;
        }
        return cachedColors.get(progress);
    }

    /** Moves the thumb to the colour if the bar holds it; otherwise nothing changes. */
    public void setColor(int color) {
        int index = cachedColors.indexOf(color);
        if (index != -1) {
            setProgress(index);
            if (onColorChangeListener != null) {
                onColorChangeListener.onColorChangeListener(progress, getColor());
            }
        }
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.onColorChangeListener = listener;
    }

    @Override
    public void setMaxProgress(int maxProgress) {
        super.setMaxProgress(maxProgress);
        updateCachedColors();
    }

    @Override
    protected void onBarTouch(int newProgress) {
        setProgress(newProgress);
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(progress, getColor());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barRect.width() <= 0) {
            return;
        }
        if (barPaint.getShader() == null) {
            barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, colorSeeds, null, Shader.TileMode.CLAMP));
        }
        float radius = barRect.height() / 2f;
        canvas.drawRoundRect(barRect, radius, radius, barPaint);
        float cx = thumbCenterX();
        float cy = barRect.centerY();
        if (thumbDrawer != null) {
            thumbRect.offsetTo(cx - thumbDrawer.getWidth() / 2f, cy - thumbDrawer.getHeight() / 2f);
            thumbDrawer.onDrawThumb(thumbRect, this, canvas);
        } else {
            thumbPaint.setColor(getColor());
            canvas.drawCircle(cx, cy, barRect.height(), thumbPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barPaint.setShader(null);
    }
}
