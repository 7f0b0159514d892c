/*
 * Stand-in for the colour seek bar library com.rtugeek.android.colorseekbar (JitPack, not served
 * here): the horizontal bar both seek bars share. It keeps a progress 0..maxProgress, lays the bar
 * out between two thumb radii, and moves the progress with the finger.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rtugeek.android.colorseekbar.thumb.ThumbDrawer;

public abstract class BaseSeekBar extends View {
    protected final RectF barRect = new RectF();
    protected final RectF thumbRect = new RectF();
    protected int progress;
    protected int maxProgress = 100;
    protected int barHeight;
    protected ThumbDrawer thumbDrawer;

    public BaseSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        barHeight = dp2px(12);
    }

    protected int dp2px(float dpValue) {
        return (int) (dpValue * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Called with the progress under the finger. */
    protected abstract void onBarTouch(int progress);

    /** Clamped to 0..maxProgress. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public void setThumbDrawer(ThumbDrawer thumbDrawer) {
        this.thumbDrawer = thumbDrawer;
        if (thumbDrawer != null) {
            thumbRect.set(0, 0, thumbDrawer.getWidth(), thumbDrawer.getHeight());
        }
        requestLayout();
    }

    protected int thumbSize() {
        return thumbDrawer == null ? barHeight : Math.max(thumbDrawer.getWidth(), thumbDrawer.getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.max(thumbSize(), barHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = thumbSize() / 2f;
        float top = h / 2f - barHeight / 2f;
        barRect.set(getPaddingLeft() + inset, top, w - getPaddingRight() - inset, top + barHeight);
    }

    /** Centre x of the thumb for the current progress. */
    protected float thumbCenterX() {
        return barRect.left + barRect.width() * progress / (float) maxProgress;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || barRect.width() <= 0) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            float fraction = (event.getX() - barRect.left) / barRect.width();
            onBarTouch(Math.round(Math.max(0f, Math.min(1f, fraction)) * maxProgress));
        } else if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }
}
