/*
 * Reserves a gap below each RecyclerView item and paints a divider into it. getItemOffsets adds
 * dividerSize pixels under every item. onDraw then fills that band for each visible child, first
 * with the theme's list divider drawable when one exists and then with a solid rectangle in the
 * given color. Orientation is fixed to vertical, so bands span the padded width under each child.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class DividerDecoration extends RecyclerView.ItemDecoration {

  /**
   * Theme attributes resolved in the constructor; index 0 of the styled array maps to this single
   * entry.
   */
  public static final int[] ATTRS = new int[]{
    android.R.attr.listDivider
  };

  public final Drawable divider;
  public final Paint paint;
  public final int orientation = LinearLayoutManager.VERTICAL;

  public int dividerSize = 2;

  public DividerDecoration(Context context, int color) {
    final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
    divider = styledAttributes.getDrawable(0);
    // A TypedArray must be recycled once read; the drawable was already taken out of it.
    styledAttributes.recycle();
    // Replaces the field default of 2, so every instance reserves and paints 10-pixel bands.
    dividerSize = 10;
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // Fields are copied to locals once per draw pass instead of being read inside the child loops.
    final Paint paint = this.paint;
    final int orientation = this.orientation;
    final Drawable divider = this.divider;
    final int dividerSize = this.dividerSize;
    if (orientation == LinearLayoutManager.HORIZONTAL) {
      final int parentStart = parent.getPaddingTop();
      final int parentEnd = parent.getMeasuredHeight() - parent.getPaddingBottom();
      final int count = parent.getChildCount();
      for (int i = 0; i < count; ++i) {
        final View child = parent.getChildAt(i);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
        final int offset = child.getRight() + params.rightMargin;
        final int newOffset = offset + dividerSize;
        if (divider != null) {
          divider.setBounds(offset, parentStart, newOffset, parentEnd);
          divider.draw(c);
        }
        if (paint != null) {
          c.drawRect(offset, parentStart, newOffset, parentEnd, paint);
        }
      }
    } else {
      final int parentStart = parent.getPaddingLeft();
      final int parentEnd = parent.getMeasuredWidth() - parent.getPaddingRight();
      final int count = parent.getChildCount();
      for (int i = 0; i < count; ++i) {
        final View child = parent.getChildAt(i);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
        // The band starts just past the child's bottom margin. A child ending at 300 with a
        // 4-pixel margin gets a band from 304 to 314.
        final int offset = child.getBottom() + params.bottomMargin;
        final int newOffset = offset + dividerSize;
        if (divider != null) {
          divider.setBounds(parentStart, offset, parentEnd, newOffset);
          divider.draw(c);
        }
        if (paint != null) {
          // Drawn after the drawable, so the solid color covers it.
          c.drawRect(parentStart, offset, parentEnd, newOffset, paint);
        }
      }
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Overwrites anything the superclass set with a bottom inset only, which is exactly the band
    // onDraw fills.
    outRect.set(0, 0, 0, dividerSize);
  }
}
