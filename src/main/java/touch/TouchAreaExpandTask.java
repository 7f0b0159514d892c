/*
 * A Runnable that holds a view, its parent and four margins. run() reads the view's current hit
 * rect, widens it and sets it on the parent as a TouchDelegate.
 */
package touch;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grows the touch area of a small view by the given margins, through a TouchDelegate on its
 * parent. Posted to the parent so that it runs once the view has been laid out.
 */
public final class TouchAreaExpandTask implements Runnable {
    public final View target;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final ViewGroup parent;

    public TouchAreaExpandTask(View target, int left, int top, int right, int bottom, ViewGroup parent) {
        this.target = target;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.parent = parent;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        // getHitRect gives the bounds in the parent's coordinates, which is what TouchDelegate
        // expects. Before layout those bounds are empty, which is why the task is posted.
        target.getHitRect(bounds);
        // Left and top shrink and right and bottom grow. A 40x40 view at (100,100) with 10 on
        // every side goes from (100,100)-(140,140) to (90,90)-(150,150).
        bounds.left -= left;
        bounds.top -= top;
        bounds.right += right;
        bounds.bottom += bottom;
        // A parent holds one TouchDelegate, so this replaces any delegate set earlier for another
        // child.
        parent.setTouchDelegate(new TouchDelegate(bounds, target));
    }
}
