/*
 * Turns one-finger drags on an image into offsets from the touch-down point and reports them to a
 * ScaledListener, together with start and end notices. The parent is told not to intercept, so the
 * whole drag stays with this view. In mirror mode the horizontal offset is taken from raw screen
 * x, reversed, and the raw x is passed along. Otherwise view-local x is used and rawX is passed as
 * 0. Vertical offsets always use view-local y.
 */
package com.pelberio.teleprompter.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

public final class ScaleImage extends AppCompatImageView {
    public ScaleImage.ScaledListener onScaledListener;
    public boolean mirror;

    public final void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public final boolean getMirror() {
        return this.mirror;
    }

    public final void setOnScaledListener(ScaledListener listener) {
        this.onScaledListener = listener;
    }

    public final ScaledListener getOnScaledListener() {
        return this.onScaledListener;
    }

    public ScaleImage(Context context) {
       super(context,null);
    }

    /**
     * These are the touch-down positions that each move is measured against. They are reset on
     * every ACTION_DOWN.
     */
    public float downX;
    public float downY;
    public float rawDownX;


    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return super.onTouchEvent(motionEvent);
        }

        ViewParent parent = this.getParent();
        if (parent != null) {
            // This is requested on every event, so a scrolling parent cannot take the drag over
            // partway through.
            parent.requestDisallowInterceptTouchEvent(true);
        }

        ScaledListener scaled ;
        // Cancel is handled like up, so
        // onScaleEnd is sent however the gesture ends.
        switch(motionEvent.getAction()) {
            // getAction is not masked, so a second finger going down or up matches no case. Such
            // events are only consumed.
            case MotionEvent.ACTION_DOWN:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                this.rawDownX = motionEvent.getRawX();
                ScaledListener listener = this.onScaledListener;
                if (listener != null) {
                    listener.onScaleStart();
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scaled = this.onScaledListener;
                if(scaled != null) {
                    scaled.onScaleEnd();
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // When mirrored, the horizontal offset is measured in screen coordinates and reversed
                if(this.mirror) {
                    scaled = this.onScaledListener;
                    if(scaled != null) {
                       // Example: down at raw x 300 and now at 250 gives dx = 50. A leftward move
                       // therefore counts as positive, the opposite of the unmirrored case.
                       float dx = this.rawDownX - motionEvent.getRawX();
                        scaled.onScale(dx, motionEvent.getY() - this.downY, motionEvent, motionEvent.getRawX());
                        break;
                    }
                } else {
                    scaled = this.onScaledListener;
                    if(scaled != null) {
                       float dx = motionEvent.getX() - this.downX;
                        scaled.onScale(dx, motionEvent.getY() - this.downY, motionEvent, 0.0F);
                    }
                }
        }

        // Every non-null event is consumed, even with no listener set, so this view keeps
        // receiving the rest of the gesture.
        return true;
    }

    public interface ScaledListener {
        void onScaleStart();

        void onScaleEnd();

        void onScale(float dx, float dy, MotionEvent event, float rawX);
    }
}
