/*
 * Builds a weighted row or column of six icon buttons for the play page and hands each its
 * click-handler object. Every handler is given the panel itself, so it can read and change the
 * panel's shared fields: cameraEnabled, the camera button iconView, the two callbacks and
 * scrollViewModel. The static helpers redraw the camera icon, flip the activity's orientation and
 * open an EasyFloat window. They take the context and the panel as parameters, so they need no
 * instance of their own.
 */
package com.pelberio.teleprompter.ui.view.scrolltext;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lzf.easyfloat.EasyFloat;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;
import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.view.RotateLayout;

import app.media.timer.ReleaseScrollTextAction;
import app.media.timer.ScrollTextViewModel;
import app.media.timer.ShowOnClickAction;
import app.scrolltext.panel.PermissionDialogClickListener;
import app.scrolltext.panel.PermissionToggleClickListener;
import app.scrolltext.panel.RotationTipsClickListener;
import app.scrolltext.panel.SettingsDialogClickListener;
import app.scrolltext.panel.ToggleClickListener;
import app.scrolltext.config.ScrollTextClickHandler;
import app.scrolltext.model.ScrollTextLayout;
import app.util.ConfigBlock;
import app.util.DimenUtils;
import app.util.IconUtils;
import feature.RewardFeature;
import kotlin.Unit;

/**
 * The play page's button panel: mirror, colours, settings, rotate, float window and camera. It is a
 * row docked at the bottom in portrait and a column docked at the right in landscape. Each button's
 * click handler is its own class; the panel holds the state they share.
 */
public final class PromptPanelView extends LinearLayout {
    public static final int DEFAULT_MODE = 0;
    public static final int EDIT_MODE = 1;
    /**
     * Passed both to IconUtils.createIcon and to the camera icon's ConfigBlock, so every button
     * draws at the same size.
     */
    private static final int ICON_SIZE = 20;

    /**
     * showFloatWindow reads this from the panel it is given, both to size the float window and to
     * build its text view.
     */
    public final ScrollTextViewModel scrollViewModel;
    /** Whether the camera preview is on; the camera button toggles it. */
    public boolean cameraEnabled;
    /** The camera button; it is disabled while a clip is being recorded. */
    public ImageView iconView;
    public OnCameraOpenCallback onCameraOpenCallback;
    public FlipCallback onFlipCallback;
    /** The buttons that act on the page's own text and screen: mirror and rotate. */
    private final ImageView flipView;
    private final ImageView rotateView;

    public PromptPanelView(Context context, boolean screenHorizontal, ScrollTextViewModel scrollViewModel) {
        super(context);
        this.scrollViewModel = scrollViewModel;
        // The panel's axis is the opposite of the screen's: in landscape the buttons stack in a
        // column at the side, in portrait they line up in a row.
        setOrientation(screenHorizontal ? VERTICAL : HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ContextCompat.getColor(context, R.color.blur_bg));
        // 10 dp of padding on every side of each button, converted to pixels once and shared by
        // all six.
        int padding = DimenUtils.dpToPx(context, 10);

        // Kept in a field, like rotateView, so that setLandSpaceVisibility can hide and show both
        // later.
        flipView = addButton(GoogleMaterial.Icon.gmd_flip, screenHorizontal, padding);
        flipView.setOnClickListener(new ToggleClickListener(0, this));

        addButton(GoogleMaterial.Icon.gmd_color_lens, screenHorizontal, padding)
                .setOnClickListener(new ScrollTextClickHandler(this, 1));

        addButton(GoogleMaterial.Icon.gmd_settings, screenHorizontal, padding)
                .setOnClickListener(new SettingsDialogClickListener(this));

        rotateView = addButton(GoogleMaterial.Icon.gmd_screen_rotation, screenHorizontal, padding);
        rotateView.setOnClickListener(new RotationTipsClickListener(context, this));

        addButton(GoogleMaterial.Icon.gmd_picture_in_picture, screenHorizontal, padding)
                .setOnClickListener(new PermissionDialogClickListener(context, this));

        // cameraEnabled still holds its default false here, so the button starts with the
        // crossed-out camera icon.
        ImageView camera = IconUtils.createImageView(context, cameraIcon(context, cameraEnabled));
        // This button is built from a Drawable rather than through addButton, so its padding is
        // set here. It is also the only button that gets the click_background drawable.
        camera.setBackground(ContextCompat.getDrawable(context, R.drawable.click_background));
        camera.setPadding(padding, padding, padding, padding);
        camera.setOnClickListener(new PermissionToggleClickListener(context, camera, this));
        // Added last, so the camera button is the sixth child, at the end of the row or column.
        addView(camera, buttonParams(screenHorizontal));
        // Published through iconView so that code outside the panel can reach the camera button;
        // the tests click it this way.
        iconView = camera;
    }

    /**
     * Creates a white icon, pads it and appends it, so the buttons appear in the order the
     * constructor calls this. The view is returned so the caller can keep it or attach a listener.
     */
    private ImageView addButton(IIcon icon, boolean screenHorizontal, int padding) {
        ImageView button = IconUtils.createIcon(getContext(), icon, ICON_SIZE,
                ContextCompat.getColor(getContext(), R.color.white));
        button.setPadding(padding, padding, padding, padding);
        addView(button, buttonParams(screenHorizontal));
        return button;
    }

    /** The buttons share the panel's length equally. */
    private static LinearLayout.LayoutParams buttonParams(boolean screenHorizontal) {
        // The length along the panel's axis is 0 and the weight is 1, so the LinearLayout splits
        // its length equally: each of six buttons gets one sixth, whatever the size of its icon.
        LinearLayout.LayoutParams params = screenHorizontal
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        return params;
    }

    public final OnCameraOpenCallback getOnCameraOpenCallback() {
        return this.onCameraOpenCallback;
    }

    public final void setOnCameraOpenCallback(OnCameraOpenCallback callback) {
        this.onCameraOpenCallback = callback;
    }

    /** The callback is told at once too, so a page built again shows the text as mirrored as the flag says. */
    public final void setOnRotationCallback(FlipCallback callback) {
        this.onFlipCallback = callback;
        // Called right away with no null check, so a null callback throws here.
        callback.onFlipChanged();
    }

    /** Hides the mirror and rotate buttons while the float window shows the prompt instead of the page. */
    public final void setLandSpaceVisibility(int visibility) {
        flipView.setVisibility(visibility);
        rotateView.setVisibility(visibility);
    }

    /** The camera button's icon: a camera when the camera is on, a crossed-out camera when it is off. */
    public static Drawable cameraIcon(Context context, boolean cameraEnabled) {
        IconicsDrawable icon = new IconicsDrawable(context,
                cameraEnabled ? GoogleMaterial.Icon.gmd_videocam : GoogleMaterial.Icon.gmd_videocam_off);
        // ConfigBlock carries the colour and size into IconicsDrawable.apply, which makes this
        // icon white at ICON_SIZE like the other buttons.
        return icon.apply(new ConfigBlock(ContextCompat.getColor(context, R.color.white), ICON_SIZE));
    }

    /**
     * Turns the page between portrait and landscape. The page is built again in the new orientation
     * and reads getRequestedOrientation() to choose its landscape layout.
     */
    public static void requestRotation(Context context) {
        // A context that is not an Activity, such as the application context, leaves the
        // orientation as it is.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Only an exact landscape request goes back to portrait. Portrait, unspecified or any
        // sensor value goes to landscape, so the first tap on a page that requested nothing turns
        // it to landscape.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Shows the prompt in a float window over other apps, sized from the view model's layout, while
     * the usage limit of the float window allows it. The window's show and dismiss callbacks set
     * isVisible, which hides and restores the page's own text.
     */
    public static void showFloatWindow(Context context, PromptPanelView panel) {
        // When the limit service refuses FLOATING, the method returns before the view model is
        // touched, so no window is created.
        if (!App.Dependencies.getLimitService().canUseFeature(RewardFeature.FLOATING)) {
            return;
        }
        ScrollTextViewModel viewModel = panel.scrollViewModel;
        FloatScrollTextView floatView = new FloatScrollTextView(context, viewModel);
        viewModel.scrollTextView = floatView;
        RotateLayout rotateLayout = new RotateLayout(context);
        rotateLayout.addView(floatView);
        ScrollTextLayout layout = viewModel.layout.getValue();
        // Before the layout LiveData holds a value, no size is set on the RotateLayout.
        if (layout != null) {
            rotateLayout.setLayoutParams(new FrameLayout.LayoutParams(layout.width, layout.height));
        }
        EasyFloat.with(context)
                .setLayout(rotateLayout)
                .registerCallback(callbacks -> {
                    callbacks.show(new ShowOnClickAction(viewModel));
                    callbacks.dismiss(new ReleaseScrollTextAction(viewModel));
                    // registerCallback takes a Kotlin lambda with a receiver that returns Unit, so
                    // the Java lambda must return Unit.INSTANCE.
                    return Unit.INSTANCE;
                })
                .show();
    }

    /** Told when the camera button turns the camera on or off. */
    public interface OnCameraOpenCallback {
        void onCameraOpen(boolean open);
    }

    /** Told after the mirror button has toggled the view model's isMirrored flag. */
    public interface FlipCallback {
        void onFlipChanged();
    }
}
