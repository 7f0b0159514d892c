/*
 * Builds a teleprompter text area as a RelativeLayout that stacks a scrolling text player, a thin
 * centred line and a centred countdown, in that order, so the countdown draws on top. The
 * constructor asks the subclass, through isAutoScroll, initialize and setupControls, to shape the
 * player and add its own controls. It then subscribes observers to the shared view model's config
 * and text LiveData. applyTextConfig restyles the player and countdown from a config and then
 * hands over to onTextConfigChanged. The subscriptions use observeForever, so release or
 * hideAndRelease must run to remove them and to stop scrolling.
 */
package com.pelberio.teleprompter.ui.view.scrolltext;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.view.CountDownView;

import app.scrolltext.model.ScrollTextConfig;
import app.scrolltext.panel.ScrollTextCountDownListener;
import app.camera.support.PreferenceObserver;
import app.util.DimenUtils;
import app.media.timer.ScrollTextViewModel;

public abstract class AbstractScrollTextView extends RelativeLayout {

    public static final int DEFAULT_OFFSET = 0;

    public AutoScrollTextPlayerView scrollView;
    public CountDownView countDownView;
    public CountDownView.CountDownCallback onOutCountDownCallback;
    public View line;
    public ScrollTextViewModel scrollViewModel;
    public Observer<ScrollTextConfig> scrollTextConfigObserver;
    public ScrollCommandObserver callbackObserver;

    /**
     * The order of steps matters. isAutoScroll is called while the player is built, before any
     * subclass field initializers have run, so subclasses must answer from constants. initialize
     * runs before the player is added, and setupControls runs only after the countdown is added.
     */
    public AbstractScrollTextView(Context context, ScrollTextViewModel scrollViewModel) {
        super(context);
        this.scrollViewModel = scrollViewModel;
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts 10 dp to pixels, rounding to the nearest: at density 2.0 this gives (int) 20.5
        // = 20, and at 1.5 it gives (int) 15.5 = 15.
        int dpAsPixels = (int) (10 * scale + 0.5f);
        scrollView = new AutoScrollTextPlayerView(
                this.scrollViewModel,
                isAutoScroll(),
                getContext()
        );
        scrollView.setPadding(dpAsPixels, 0, dpAsPixels, 0);
        setCountDownView(new CountDownView(getContext()));

        line = new View(getContext());
        line.setPadding(dpAsPixels, 0, dpAsPixels, 0);
        line.setBackgroundColor(ContextCompat.getColor(line.getContext(), R.color.primary));
        initialize();
        addView(getScrollView());
        // The line is 1 dp tall, full width and centred in the parent, so it marks the middle of
        // the text.
        RelativeLayout.LayoutParams lineParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DimenUtils.dpToPx(getContext(), 1));
        lineParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(line, lineParam);

        CountDownView countDown = getCountDownView();
        // The config is read directly, so the view model's config must already hold a value before
        // this view is built.
        countDown.setCountDownValue(this.scrollViewModel.config.getValue().countDown);
        countDown.setOnCountDownCallback(new ScrollTextCountDownListener(this));

        // In auto-scroll mode the editing flag is cleared and the countdown is finished at once,
        // instead of being left for the user to start.
        if (isAutoScroll()) {
            this.scrollViewModel.isEditing.setValue(false);
            countDown.finish();
        }
        RelativeLayout.LayoutParams countdownParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        countdownParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(countDown, countdownParams);
        setupControls();
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        observeViewModel();
    }

    /**
     * Throws instead of returning null when unset; the constructor sets the field before any call
     * reaches here.
     */
    public final CountDownView getCountDownView() {
        CountDownView countDownView = this.countDownView;
        if (countDownView != null) {
            return countDownView;
        }
        throw new RuntimeException("lateinit property countDownView has not been initialized");
    }

    public final CountDownView.CountDownCallback getOnOutCountDownCallback() {
        return this.onOutCountDownCallback;
    }

    public final AutoScrollTextPlayerView getScrollView() {
        AutoScrollTextPlayerView scrollView = this.scrollView;
        if (scrollView != null) {
            return scrollView;
        }
        throw new RuntimeException("lateinit property scrollView has not been initialized");
    }

    public abstract boolean isAutoScroll();

    public abstract void initialize();

    public abstract void setupControls();

    public final ScrollTextViewModel getScrollViewModel() {
        return scrollViewModel;
    }

    public final void setCountDownView(CountDownView countDownView) {
        this.countDownView = countDownView;
    }

    public final void setInitOffset(int offset) {
        getScrollView().setInitOffset(offset);
    }

    public final void setOnOutCountDownCallback(CountDownView.CountDownCallback countDownCallback) {
        this.onOutCountDownCallback = countDownCallback;
    }

    public final void setScrollView(AutoScrollTextPlayerView autoScrollTextPlayerView) {
        this.scrollView = autoScrollTextPlayerView;
    }


    public final void setScrollViewModel(ScrollTextViewModel scrollTextViewModel) {
        this.scrollViewModel = scrollTextViewModel;
    }

    /**
     * Each observer is created only on the first call, so a later call re-registers the same
     * instances.
     */
    public final void observeViewModel() {
        if (scrollTextConfigObserver == null) {
            scrollTextConfigObserver = new PreferenceObserver(7, this);
        }
        if (callbackObserver == null) {
            callbackObserver = new ScrollCommandObserver(this);
        }
        scrollViewModel.config.observeForever(scrollTextConfigObserver);
        // The flag is raised only while observeForever runs, which is when LiveData hands a new
        // observer the value it already holds. This lets the observer tell that first delivery
        // apart from later commands.
        callbackObserver.setSkipCurrent(true);
        scrollViewModel.text.observeForever(callbackObserver);
        callbackObserver.setSkipCurrent(false);
    }

    /**
     * Shows a changed config: the text and its style, the background (left clear while the camera
     * preview shows through it) and the countdown's length; then the subclass's own part.
     */
    public final void applyTextConfig(ScrollTextConfig config) {
        getScrollView().applyConfig(config);
        // Boolean.TRUE.equals treats a null camera flag as off, so the background is painted
        // unless the camera is known to be on.
        if (!Boolean.TRUE.equals(scrollViewModel.isCameraOn.getValue())) {
            getScrollView().setBackgroundColor(config.bgColor);
        }
        getCountDownView().setCountDownValue(config.countDown);
        onTextConfigChanged(config);
    }

    public abstract void onTextConfigChanged(ScrollTextConfig config);

    /**
     * Detaches both observers, finishes the countdown and stops scrolling, but leaves every child
     * visible. Removing an observer that LiveData no longer holds does nothing.
     */
    public final void release() {
        if (scrollTextConfigObserver != null) {
            scrollViewModel.config.removeObserver(scrollTextConfigObserver);
        }
        if (callbackObserver != null) {
            scrollViewModel.text.removeObserver(callbackObserver);
        }
        getCountDownView().finish();
        getScrollView().stopAutoScroll();
    }

    /**
     * Same teardown as release, done after setting the player, countdown and line to GONE so they
     * also give up their layout space.
     */
    public final void hideAndRelease() {
        getScrollView().setVisibility(GONE);
        getCountDownView().setVisibility(GONE);
        line.setVisibility(GONE);
        if (scrollTextConfigObserver != null) {
            scrollViewModel.config.removeObserver(scrollTextConfigObserver);
        }
        if (callbackObserver != null) {
            scrollViewModel.text.removeObserver(callbackObserver);
        }
        getCountDownView().finish();
        getScrollView().stopAutoScroll();
    }
}
