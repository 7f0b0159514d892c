/*
 * Builds a full-width horizontal title bar in code. It has a back icon on the left, a single-line
 * centred title that fills the width between, and an edit icon on the right. Both icons are white
 * on the blur background, with equal padding and size. Callers set the text through setTitle and
 * attach click handlers to backButton and editButton directly.
 */
package com.pelberio.teleprompter.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelberio.teleprompter.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;

import app.util.ConfigBlock;
import app.util.DimenUtils;
import app.util.IconUtils;

public final class TitleToolbar extends LinearLayout {

    public ImageView backButton;
    public ImageView editButton;
    public TextView titleView;

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Returning true without calling super means touches on the bar outside the icons stop here
     * and do not reach views behind it.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public TitleToolbar(Context context) {
        super(context);
        // Sizes are given in dp and converted to pixels once here. iconSize is held as a float for
        // IconUtils.setSize.
        int iconPadding =  DimenUtils.dpToPx(this.getContext(), 10);
        float iconSize =  DimenUtils.dpToPx(this.getContext(), 30);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        // The bar's width fills its parent and its height wraps the icons and the title.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int sidePadding =  DimenUtils.dpToPx(this.getContext(), 15);
        int verticalPadding =  DimenUtils.dpToPx(this.getContext(), 25);
        this.setPadding(sidePadding, verticalPadding, sidePadding,verticalPadding);
        this.setLayoutParams(params);

        this.backButton = IconUtils.createImageView(this.getContext(),
                new IconicsDrawable(this.getContext(), GoogleMaterial.Icon.gmd_arrow_back).apply(new ConfigBlock(ContextCompat.getColor(this.getContext(), R.color.white), 15)));
        this.backButton.setBackgroundColor( ContextCompat.getColor(this.getContext(),  R.color.blur_bg));
        this.backButton.setPadding(iconPadding, iconPadding, iconPadding,iconPadding);
        IconUtils.setSize(this.backButton, iconSize);
        this.addView(this.backButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tv = new TextView(this.getContext());
        // The size 20 is in sp, so it follows the user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.white));
        tv.setGravity(Gravity.CENTER);
        tv.setMaxLines(1);
        // valueOf("END") resolves to TruncateAt.END, so an overlong title ends in an ellipsis.
        tv.setEllipsize( TextUtils.TruncateAt.valueOf("END"));
        // Zero width with weight 1 gives the title all the space left between the two icons. A
        // long title is therefore cut instead of pushing the edit icon out.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.weight = 1.0F;
        this.addView(tv, titleParams);
        this.titleView = tv;

        // This is built exactly like the back button, so both sides have the same width and the
        // centred title sits in the middle of the bar.
        this.editButton = IconUtils.createImageView(this.getContext(),
                new IconicsDrawable(this.getContext(), GoogleMaterial.Icon.gmd_edit).apply(new ConfigBlock(ContextCompat.getColor(this.getContext(), R.color.white), 15)));
        this.editButton.setBackgroundColor( ContextCompat.getColor(this.getContext(), R.color.blur_bg));
        this.editButton.setPadding(iconPadding, iconPadding, iconPadding,  iconPadding);
        IconUtils.setSize(this.editButton, iconSize);
        this.addView(this.editButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
