/*
 * Shows a bottom sheet that edits the colors and style flag of the scroll-text config held in a
 * ScrollTextViewModel. setContentView inflates the sheet, loads the current config into three
 * color bars and hooks up listeners: a background bar, a text bar, an alpha bar bound to
 * ColorSeekBarCallbacks, and yes/no views that set or clear styleOn through ScrollTextClickHandler
 * and StyleOptionClickHandler. The alpha bar and the style views write their edits back into the
 * view model's config LiveData. dismiss removes the forever observer that setContentView
 * registers, so a closed sheet stops receiving config updates; onStart opens the sheet fully
 * expanded.
 */
package app.scrolltext.config;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.view.slide.FixColorSeekBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.camera.support.AlphaRunnable;
import app.camera.support.CallbackRunnable;
import app.camera.support.ColorChangeListener;
import app.camera.support.ConfigObserver;
import app.colorbar.BgColorChangeListener;
import app.util.DimenUtils;
import app.media.timer.ScrollTextViewModel;
import app.scrolltext.model.ScrollTextConfig;
import app.util.IconUtils;

public final class ColorConfigDialog extends BottomSheetDialog {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Background color carrying the alpha picked on the alpha bar; ColorSeekBarCallbacks rebuilds
     * it on each alpha move and copies it into the config's bgColor.
     */
    public int colorArgb;
    public FixColorSeekBar colorBgBar;
    public FixColorSeekBar colorTextBar;
    public FixColorSeekBar colorAlphaBar;
    public TextView bgLabel;
    public TextView textLabel;
    public TextView alphaLabel;
    public TextView styleLabel;
    public TextView styleNoView;
    public TextView styleYesView;
    /**
     * Registered with observeForever, which ties it to no lifecycle, so the removeObserver call in
     * dismiss is what detaches it; it is kept in a field so that same instance can be removed.
     */
    public Observer<ScrollTextConfig> observer;
    public final ScrollTextViewModel scrollViewModel;

    public ColorConfigDialog(Context context, ScrollTextViewModel scrollTextViewModel) {
        super(context);
        this.scrollViewModel = scrollTextViewModel;
        // Opaque black until setContentView copies in the configured background.
        this.colorArgb = Color.BLACK;
    }

    @Override
    public final void dismiss() {
        Observer<ScrollTextConfig> currentObserver;
        // The observer is null until setContentView has run, and the view model may be null if one
        // was passed in; either case skips straight to the superclass dismiss.
        if (!(this.observer == null || this.scrollViewModel == null)) {
            MutableLiveData<ScrollTextConfig> configData = this.scrollViewModel.config;
            if (!(configData == null || (currentObserver = this.observer) == null)) {
                configData.removeObserver(currentObserver);
            }
        }
        // Reached on every path, whether or not an observer was removed.
        super.dismiss();
    }

    @Override
    public final void onStart() {
        super.onStart();
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = getBehavior();
        // Opens the sheet fully instead of at its collapsed peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Always inflates layout_scroll_color_config, whatever id is passed;
        // ScrollTextClickHandler passes 0.
        super.setContentView(R.layout.layout_scroll_color_config);
        this.colorBgBar = (FixColorSeekBar) findViewById(R.id.colorSeekBar_bg);
        this.colorTextBar = (FixColorSeekBar) findViewById(R.id.colorSeekBar_text);
        this.colorAlphaBar = (FixColorSeekBar) findViewById(R.id.colorSeekBar_bg_alpha);
        this.textLabel = (TextView) findViewById(R.id.tv_seek_text);
        this.bgLabel = (TextView) findViewById(R.id.tv_seek_background);
        this.alphaLabel = (TextView) findViewById(R.id.tv_seek_background_alpha);
        this.styleLabel = (TextView) findViewById(R.id.tv_scroll_style);
        this.styleNoView = (TextView) findViewById(R.id.view_no);
        this.styleYesView = (TextView) findViewById(R.id.view_yes);
        // Each label goes through IconUtils.setLabel with a width of 100dp, converted to pixels
        // for the current display density.
        IconUtils.setLabel(this.textLabel, DimenUtils.dpToPx(getContext(), 100.0f), getContext().getString(R.string.text_color));
        IconUtils.setLabel(this.bgLabel, DimenUtils.dpToPx(getContext(), 100.0f), getContext().getString(R.string.bg_color));
        IconUtils.setLabel(this.alphaLabel, DimenUtils.dpToPx(getContext(), 100.0f), getContext().getString(R.string.bg_color_alpha));
        IconUtils.setLabel(this.styleLabel, DimenUtils.dpToPx(getContext(), 100.0f), getContext().getString(R.string.text_prompt_style));
        // Each seed is passed through setAlphaComponent with 255, so the background bar offers
        // only fully opaque colors; transparency comes from the separate alpha bar.
        this.colorBgBar.setColorSeeds(new int[]{ColorUtils.setAlphaComponent(16777215, 255), ColorUtils.setAlphaComponent(6323595, 255), ColorUtils.setAlphaComponent(16007990, 255), ColorUtils.setAlphaComponent(10233776, 255), ColorUtils.setAlphaComponent(4149685, 255), ColorUtils.setAlphaComponent(240116, 255), ColorUtils.setAlphaComponent(38536, 255), ColorUtils.setAlphaComponent(9159498, 255), ColorUtils.setAlphaComponent(16771899, 255), ColorUtils.setAlphaComponent(16750592, 255), ColorUtils.setAlphaComponent(7951688, 255), ColorUtils.setAlphaComponent(10395294, 255), ColorUtils.setAlphaComponent(0, 255)});
        // Queued with post, so it runs after this setup pass on the main thread rather than now.
        this.colorBgBar.post(new CallbackRunnable(5, this));
        this.colorBgBar.setWithAlpha(true);
        this.colorTextBar.setColorSeeds(getContext().getResources().getIntArray(R.array.text_colors));
        // The max progress of 100 is posted to the bar's queue rather than set here, so it is
        // applied after this method returns.
        this.colorTextBar.post(() -> this.colorTextBar.setMaxProgress(100));
        this.colorAlphaBar.setColorSeeds(getContext().getResources().getIntArray(R.array.text_color3));
        this.colorAlphaBar.post(() -> this.colorAlphaBar.setMaxProgress(100));
        this.colorBgBar.setOnColorChangeListener(new BgColorChangeListener(this));
        this.colorTextBar.setOnColorChangeListener(new ColorChangeListener(4, this));
        this.styleYesView.setOnClickListener(new ScrollTextClickHandler(this, 0));
        this.styleNoView.setOnClickListener(new StyleOptionClickHandler(0, this));
        ScrollTextViewModel viewModel = this.scrollViewModel;
        ScrollTextConfig config = viewModel.config.getValue();
        // With no config yet, the bars keep their seeds, colorArgb stays black and the alpha bar
        // gets no listener, so moving it changes nothing.
        if (config != null) {
            this.colorBgBar.setNewColor(config.bgColor);
            this.colorTextBar.setNewColor(config.textColor);
            int bgColor = config.bgColor;
            // Yields bgColor unchanged, alpha included; e.g. 0x80FF0000 has alpha 0x80, and
            // setting alpha 0x80 back gives 0x80FF0000 again.
            this.colorArgb = ColorUtils.setAlphaComponent(bgColor, Color.alpha(bgColor));
            this.colorAlphaBar.setNewColor(config.bgColor);
            // the alpha bar runs from the opaque to the transparent background color
            this.colorAlphaBar.setColorSeeds(new int[]{ColorUtils.setAlphaComponent(config.bgColor, 255), ColorUtils.setAlphaComponent(config.bgColor, 0)});
            this.colorAlphaBar.setAlpha(true);
            this.colorAlphaBar.post(new AlphaRunnable(this, 7, config));
            // The listener keeps this config object and takes the RGB part from it on every alpha
            // change.
            this.colorAlphaBar.setOnColorChangeListener(new ColorSeekBarCallbacks(this, config));
        }
        // An existing observer is reused, so the single instance removed in dismiss is the one
        // that was registered.
        Observer<ScrollTextConfig> configObserver = this.observer;
        if (configObserver == null) {
            configObserver = new ConfigObserver(3, this);
        }
        this.observer = configObserver;
        // Registered on the view model's config rather than on a lifecycle owner; it stays active
        // until dismiss removes it.
        viewModel.config.observeForever(configObserver);
    }
}
