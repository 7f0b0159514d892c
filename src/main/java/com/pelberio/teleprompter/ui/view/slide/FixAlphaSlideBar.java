/*
 * Draws an alpha slider whose checkered background is rendered into a cached bitmap once per size
 * change. onDraw then copies that bitmap and paints the inherited r and s paints over the full
 * view bounds.
 */
package com.pelberio.teleprompter.ui.view.slide;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.AlphaTileDrawable;

public class FixAlphaSlideBar extends AlphaSlideBar {

    public Bitmap bitmap;
    public final AlphaTileDrawable drawable = new AlphaTileDrawable();

    @Override
    public final void onDraw(Canvas canvas) {
        Bitmap bitmap = this.bitmap;
        // Before the first positive size arrives the cache is null, so only the two rectangles are
        // drawn.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        }
        float measuredWidth = getMeasuredWidth();
        float measuredHeight = getMeasuredHeight();
        canvas.drawRect(0.0f, 0.0f, measuredWidth, measuredHeight, r);
        canvas.drawRect(0.0f, 0.0f, measuredWidth, measuredHeight, s);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects zero or negative dimensions, so a collapsed view keeps its
        // previous cached bitmap.
        if (w > 0 && h > 0) {
            Bitmap tileBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            this.bitmap = tileBitmap;
            Canvas canvas = new Canvas(tileBitmap);
            // The checkered tiles show through where the colour is transparent.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
    }

    protected FixAlphaSlideBar() {
        super(null, null);
    }
}
