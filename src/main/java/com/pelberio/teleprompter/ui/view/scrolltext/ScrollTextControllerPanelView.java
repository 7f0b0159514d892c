/*
 * Builds a horizontal row of playback buttons bound to a shared ScrollTextViewModel: restart,
 * rewind, play/pause and fast forward, after any button a subclass adds first. Each button carries
 * a string tag, and onClick posts that tag to the view model's text LiveData, which
 * AbstractScrollTextView observes through its command observer. onClick then updates local state
 * for some tags. The play icon follows the isEditing flag, both on click and through an observer
 * registered in the constructor. Subclasses decide the styling, the extra buttons and whether
 * icons use the config's text colour.
 */
package com.pelberio.teleprompter.ui.view.scrolltext;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzf.easyfloat.EasyFloat;
import com.pelberio.teleprompter.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;

import app.scrolltext.model.ScrollTextConfig;
import app.scrolltext.model.ScrollTextLayout;
import app.scrolltext.panel.PlayIconUpdater;
import app.camera.support.ResultForwarder;
import app.util.ConfigBlock;
import app.util.IconUtils;
import app.media.timer.ScrollTextViewModel;

public abstract class ScrollTextControllerPanelView extends LinearLayout implements View.OnClickListener {

    public static final int DEFAULT_OFFSET = 0;

    public ScrollTextViewModel autoScrollViewModel;
    /**
     * Same LiveData as the view model's text; every click posts its button tag here.
     */
    public MutableLiveData<String> callback;
    /**
     * Same LiveData as the view model's isEditing; true shows the pause icon.
     */
    public MutableLiveData<Boolean> playState;
    public MutableLiveData<ScrollTextConfig> scrollTextConfig;
    public ImageView iconPlay;
    public int textColor;
    public RotationListener rotationListener;
    /**
     * Flipped by each rotation click and passed to the listener; starts false.
     */
    public boolean rotated;


    public abstract void applyStyle();

    public abstract boolean isFloating();

    public abstract void addExtraControls();

    /**
     * isFloating, addExtraControls and applyStyle are called from inside this constructor.
     * Subclass overrides therefore run before subclass fields are initialized and must not depend
     * on them.
     */
    public ScrollTextControllerPanelView(Context context, ScrollTextViewModel autoScrollViewModel,
                                         RotationListener rotationListener) {
        super(context);
        this.autoScrollViewModel = autoScrollViewModel;
        this.rotationListener = rotationListener;

        int color;

        // Floating panels read the config directly, so it must already hold a value; all other
        // panels use the white colour resource.
        if (isFloating()) {
            ScrollTextConfig config = this.autoScrollViewModel.config.getValue();
            color = config.textColor;
        } else {
            color = ContextCompat.getColor(context, R.color.white);
        }
        textColor = color;


        callback = this.autoScrollViewModel.text;
        playState = this.autoScrollViewModel.isEditing;
        scrollTextConfig = this.autoScrollViewModel.config;
        setOrientation(HORIZONTAL);
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ));

        // One shared params object with zero width and weight 1 splits the row equally: four
        // buttons for the page panel, five for the floating one.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1f;

        addExtraControls();

        ImageView refresh = IconUtils.createIcon(getContext(), GoogleMaterial.Icon.gmd_replay,
                30, textColor);
        refresh.setTag("refresh");
        refresh.setOnClickListener(this);
        addView(refresh, params);

        View fastRewind = IconUtils.createIcon(getContext(), GoogleMaterial.Icon.gmd_fast_rewind,
                30, textColor);

        fastRewind.setTag("fast_rewind");
        fastRewind.setOnClickListener(this);
        addView(fastRewind, params);

        // The flag is unboxed here, so isEditing must hold a value before the panel is built; true
        // picks the pause icon.
        setIconPlay(IconUtils.createIcon(getContext(), playState.getValue() ? GoogleMaterial.Icon.gmd_pause_circle_outline : GoogleMaterial.Icon.gmd_play_circle_outline,
                30, textColor));
        getIconPlay().setTag("play_arrow");
        getIconPlay().setOnClickListener(this);
        addView(getIconPlay(), params);

        ImageView fastForward = IconUtils.createIcon(getContext(), GoogleMaterial.Icon.gmd_fast_forward,
                30, textColor);

        fastForward.setTag("fast_forward");
        fastForward.setOnClickListener(this);
        addView(fastForward, params);

        // Runs after every button is added, so subclass styling sees the full row.
        applyStyle();

        LiveData<Boolean> editingState = this.autoScrollViewModel.isEditing;
        PlayIconUpdater playIconUpdater = new PlayIconUpdater(this);
        // Registered with observeForever, so the observer is tied to no lifecycle and keeps the
        // play icon in step with isEditing changes made outside this panel.
        editingState.observeForever(new ResultForwarder(7, playIconUpdater));
    }

    @Override
    public final void onClick(View v) {
        if (v != null) {
            callback.setValue(v.getTag().toString());
            Object tag = v.getTag();
            if ("rotation".equals(tag)) {
                rotated = !rotated;
                RotationListener listener = rotationListener;
                if (listener != null) {
                    listener.onRotationChanged(rotated);
                }
            } else if ("refresh".equals(tag)) {
                // Restart clears isEditing, posts "refresh" a second time so observers receive it
                // after the flag change, and resets the icon to play.
                autoScrollViewModel.isEditing.setValue(false);
                callback.setValue(v.getTag().toString());
                ImageView playButton = getIconPlay();
                Context context = v.getContext();
                ConfigBlock block = new ConfigBlock(textColor, 30);
                IconicsDrawable drawable = new IconicsDrawable(context, GoogleMaterial.Icon.gmd_play_circle_outline);
                drawable.apply(block);
                playButton.setImageDrawable(drawable);
            } else if ("play_arrow".equals(tag)) {
                ImageView iconPlay = getIconPlay();
                Context context = v.getContext();
                Boolean playState = this.playState.getValue();
                GoogleMaterial.Icon icon;
                // isEditing is read after the tag was posted, and LiveData setValue notifies
                // observers synchronously. So if an observer of the tag flips the flag, the icon
                // shows the new state.
                if (playState) {
                    icon = GoogleMaterial.Icon.gmd_pause_circle_outline;
                } else {
                    icon = GoogleMaterial.Icon.gmd_play_circle_outline;
                }
                ConfigBlock block = new ConfigBlock(textColor, 30);
                IconicsDrawable drawable = new IconicsDrawable(context, icon);
                drawable.apply(block);
                iconPlay.setImageDrawable(drawable);
            } else if ("window_size".equals(tag)) {
                // Steps the floating window through ScrollTextLayout.sizes and wraps after the
                // last one: with three sizes the index goes 0, 1, 2, then back to 0. The layout
                // object is changed in place and posted again so observers fire.
                MutableLiveData liveData = autoScrollViewModel.layout;
                ScrollTextLayout data = (ScrollTextLayout)liveData.getValue();
                if (data != null) {
                    if (data.index < ScrollTextLayout.sizes.size() - 1) {
                        int index = data.index + 1;
                        data.index = index;
                        data.width = (ScrollTextLayout.sizes.get(index)).getWidth();
                        index = data.index;
                        data.height = (ScrollTextLayout.sizes.get(index)).getHeight();
                    }
                    else {
                        data.index = 0;
                        data.width = (ScrollTextLayout.sizes.get(0)).getWidth();
                        data.height = (ScrollTextLayout.sizes.get(0)).getHeight();
                    }
                    // The float window takes the new size.
                    EasyFloat.updateFloat(null, 0, 0, data.width, data.height);
                }
                // The post happens even when data is null.
                liveData.setValue(data);
            }
        }
    }

    public interface RotationListener {

        void onRotationChanged(boolean rotated);
    }

    public final ScrollTextViewModel getAutoScrollViewModel() {
        return this.autoScrollViewModel;
    }

    public final MutableLiveData<String> getCallback() {
        return this.callback;
    }

    /**
     * Throws when unset; the constructor sets the play icon before any click can arrive.
     */
    public final ImageView getIconPlay() {
        ImageView iconPlay = this.iconPlay;
        if (iconPlay != null) {
            return iconPlay;
        }
        throw new RuntimeException("lateinit property iconPlay has not been initialized");
    }

    public final MutableLiveData<ScrollTextConfig> getScrollTextConfig() {
        return this.scrollTextConfig;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final void setAutoScrollViewModel(ScrollTextViewModel scrollTextViewModel) {
        this.autoScrollViewModel = scrollTextViewModel;
    }

    public final void setCallback(MutableLiveData<String> callback) {
        this.callback = callback;
    }

    public final void setIconPlay(ImageView imageView) {
        this.iconPlay = imageView;
    }

    /**
     * Replaces the rotation listener, which lets a panel built with none, such as the page panel,
     * receive rotation changes later.
     */
    public final void setLandCallback(RotationListener callback) {
        this.rotationListener = callback;
    }

    public final void setPlay(MutableLiveData<Boolean> playState) {
        this.playState = playState;
    }

    public final void setScrollTextConfig(MutableLiveData<ScrollTextConfig> scrollTextConfig) {
        this.scrollTextConfig = scrollTextConfig;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
