/*
 * Floating-window variant of the controller panel. It gives the panel padding and a rounded white
 * background clipped to its outline. It reports itself as floating, so the base class takes the
 * icon colour from the config's text colour. It also adds a rotation button ahead of the shared
 * buttons, and that button's clicks reach the base class onClick under the tag "rotation".
 */
package com.pelberio.teleprompter.ui.view.scrolltext;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.pelberio.teleprompter.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;

import app.util.ConfigBlock;
import app.util.IconUtils.RoundedOutlineProvider;
import app.media.timer.ScrollTextViewModel;

public final class FloatScrollTextControllerPanelView extends ScrollTextControllerPanelView {

    @Override
    public final void applyStyle() {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // 10 dp horizontal and 6 dp vertical padding, each rounded to the nearest pixel.
        int dpAsPixels = (int) (10 * scale + 0.5f);
        int dpAsHeightPixels = (int) (6 * scale + 0.5f);
        setPadding(dpAsPixels, dpAsHeightPixels, dpAsPixels, dpAsHeightPixels);
        setBackgroundColor(Color.TRANSPARENT);
        setBackgroundResource(R.drawable.shap_radius_white);
        // Clipping to the rounded outline keeps child drawing inside the rounded corners.
        setOutlineProvider(new RoundedOutlineProvider(30));
        setClipToOutline(true);
    }

    @Override
    public final boolean isFloating() {
        return true;
    }

    @Override
    public final void addExtraControls() {
        // Zero width with weight 1 makes the rotation button share the row equally with the base
        // class's four buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1f;

        Context context = getContext();
        // Called from the base constructor after textColor is set, so getTextColor already returns
        // the final colour here; the button lands first in the row.
        ImageView rotation = new ImageView(context);
        rotation.setBackground(ContextCompat.getDrawable(context, R.drawable.click_background));
        IconicsDrawable drawable = new IconicsDrawable(context, GoogleMaterial.Icon.gmd_screen_rotation);
        drawable.apply(new ConfigBlock(getTextColor(), 30));
        rotation.setImageDrawable(drawable);
        // onClick switches on this tag, and also posts it to the view model's text.
        rotation.setTag("rotation");
        rotation.setOnClickListener(this);
        addView(rotation, params);
    }

    public FloatScrollTextControllerPanelView(Context context, ScrollTextViewModel autoScrollViewModel, RotationListener rotationListener) {
        super(context, autoScrollViewModel, rotationListener);
    }
}
