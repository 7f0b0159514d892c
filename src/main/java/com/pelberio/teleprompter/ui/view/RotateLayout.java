/*
 * setAngle snaps the angle and asks for a new layout. onMeasure swaps the child's specs when
 * sideways, onLayout centres the child at its own size, dispatchDraw turns the canvas and
 * dispatchTouchEvent maps touches back by the opposite angle. Only the first child is handled.
 */
package com.pelberio.teleprompter.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one child and shows it turned by a multiple of 90 degrees (the float window turns its text
 * with setAngle(270) and back with setAngle(0)). At 90 and 270 the child is measured with width and
 * height swapped, so it fills the layout once turned; touches are turned back before they reach it.
 */
public final class RotateLayout extends ViewGroup {
    private int angle;
    private final Matrix touchMatrix = new Matrix();

    public RotateLayout(Context context) {
        super(context);
        // Skips onDraw for this group; the children are still drawn through dispatchDraw.
        setWillNotDraw(true);
    }

    public int getAngle() {
        return angle;
    }

    /** The angle is taken modulo 360 in steps of 90 degrees. */
    public void setAngle(int angle) {
        // Rounds to the nearest multiple of 90, then forces the result into 0..359: -90 gives 270,
        // 450 gives 90, 100 gives 90, and 45 rounds up to 90.
        int normalized = ((Math.round(angle / 90f) * 90) % 360 + 360) % 360;
        // An unchanged angle causes no layout; requestLayout is needed because the measured size
        // depends on the angle.
        if (this.angle != normalized) {
            this.angle = normalized;
            requestLayout();
            invalidate();
        }
    }

    private boolean isSideways() {
        return angle == 90 || angle == 270;
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = child();
        if (child == null) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            return;
        }
        if (isSideways()) {
            // A 1080 by 1920 spec lets the child be 1920 by 1080; the measured size is then
            // swapped back.
            measureChild(child, heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(resolveSize(child.getMeasuredHeight(), widthMeasureSpec),
                    resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(resolveSize(child.getMeasuredWidth(), widthMeasureSpec),
                    resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = child();
        if (child == null) {
            return;
        }
        // The child keeps its own size, centred; drawing turns it about the centre.
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        // With the layout at 1080 by 1920 and the child at 1920 by 1080, left is -420 and top is
        // 420. Turning by 90 about (540, 960) then covers the layout exactly.
        int left = (r - l - width) / 2;
        int top = (b - t - height) / 2;
        child.layout(left, top, left + width, top + height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (angle == 0) {
            return super.dispatchTouchEvent(event);
        }
        touchMatrix.setRotate(-angle, getWidth() / 2f, getHeight() / 2f);
        // The copy is transformed so the caller's event stays unchanged, and the copy is recycled
        // once dispatched.
        MotionEvent turned = MotionEvent.obtain(event);
        turned.transform(touchMatrix);
        boolean handled = super.dispatchTouchEvent(turned);
        turned.recycle();
        return handled;
    }
}
