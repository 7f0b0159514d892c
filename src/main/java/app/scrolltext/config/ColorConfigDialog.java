package app.scrolltext.config;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.view.slide.FixColorSeekBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import app.camera.support.AlphaRunnable;
import app.camera.support.CallbackRunnable;
import app.camera.support.ColorChangeListener;
import app.camera.support.ConfigObserver;
import app.colorbar.BgColorChangeListener;
import app.util.DimenUtils;
import app.media.timer.ScrollTextViewModel;
import app.scrolltext.model.ScrollTextConfig;
import app.util.IconUtils;

/**
 * Bottom sheet for background color, text color, background alpha and scroll style, backed by the
 * shared ScrollTextViewModel config. setContentView does all the setup and ignores its argument.
 */
public final class ColorConfigDialog extends BottomSheetDialog {
    public static final int DEFAULT_VALUE = 0;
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
    public Observer<ScrollTextConfig> observer;
    public final ScrollTextViewModel scrollViewModel;

    public ColorConfigDialog(Context context, ScrollTextViewModel scrollTextViewModel) {
        super(context);
        this.scrollViewModel = scrollTextViewModel;
        // Opaque black (0xFF000000) until setContentView copies in the configured background.
        this.colorArgb = -16777216;
    }

    @Override
    public final void dismiss() {
        // The observer registered in setContentView is handed back before closing. Each null check
        // lets the dialog dismiss even if setContentView never ran.
        Observer<ScrollTextConfig> currentObserver;
        if (!(this.observer == null || this.scrollViewModel == null)) {
            MutableLiveData<ScrollTextConfig> configData = this.scrollViewModel.config;
            if (!(configData == null || (currentObserver = this.observer) == null)) {
                configData.removeObserver(currentObserver);
            }
        }
        super.dismiss();
    }

    @Override
    public final void onStart() {
        super.onStart();
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = getBehavior();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public final void setContentView(int i) {
        // The layout is fixed, and the argument is never used.
        super.setContentView(R.layout.layout_scroll_color_config);
        View findViewById = findViewById(R.id.colorSeekBar_bg);
        this.colorBgBar = (FixColorSeekBar) findViewById;
        View findViewById2 = findViewById(R.id.colorSeekBar_text);
        this.colorTextBar = (FixColorSeekBar) findViewById2;
        View findViewById3 = findViewById(R.id.colorSeekBar_bg_alpha);
        this.colorAlphaBar = (FixColorSeekBar) findViewById3;
        View findViewById4 = findViewById(R.id.tv_seek_text);
        this.textLabel = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.tv_seek_background);
        this.bgLabel = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.tv_seek_background_alpha);
        this.alphaLabel = (TextView) findViewById6;
        View findViewById7 = findViewById(R.id.tv_scroll_style);
        this.styleLabel = (TextView) findViewById7;
        View findViewById8 = findViewById(R.id.view_no);
        this.styleNoView = (TextView) findViewById8;
        View findViewById9 = findViewById(R.id.view_yes);
        this.styleYesView = (TextView) findViewById9;
        TextView textView = this.textLabel;
        Context context = getContext();
        float f = DimenUtils.dpToPx(context, 100.0f);
        String string = getContext().getString(R.string.text_color);
        IconUtils.setLabel(textView, f, string);
        TextView textView2 = this.bgLabel;
        Context context2 = getContext();
        float f2 = DimenUtils.dpToPx(context2, 100.0f);
        String string2 = getContext().getString(R.string.bg_color);
        IconUtils.setLabel(textView2, f2, string2);
        TextView textView3 = this.alphaLabel;
        Context context3 = getContext();
        float f3 = DimenUtils.dpToPx(context3, 100.0f);
        String string3 = getContext().getString(R.string.bg_color_alpha);
        IconUtils.setLabel(textView3, f3, string3);
        TextView textView4 = this.styleLabel;
        Context context4 = getContext();
        float f4 = DimenUtils.dpToPx(context4, 100.0f);
        String string4 = getContext().getString(R.string.text_prompt_style);
        IconUtils.setLabel(textView4, f4, string4);
        ColorSeekBar colorSeekBar = this.colorBgBar;
        // Every background seed is forced to alpha 255.
        colorSeekBar.setColorSeeds(new int[]{ColorUtils.setAlphaComponent(16777215, 255), ColorUtils.setAlphaComponent(6323595, 255), ColorUtils.setAlphaComponent(16007990, 255), ColorUtils.setAlphaComponent(10233776, 255), ColorUtils.setAlphaComponent(4149685, 255), ColorUtils.setAlphaComponent(240116, 255), ColorUtils.setAlphaComponent(38536, 255), ColorUtils.setAlphaComponent(9159498, 255), ColorUtils.setAlphaComponent(16771899, 255), ColorUtils.setAlphaComponent(16750592, 255), ColorUtils.setAlphaComponent(7951688, 255), ColorUtils.setAlphaComponent(10395294, 255), ColorUtils.setAlphaComponent(0, 255)});
        View view = this.colorBgBar;
        // Posted so the runnable runs later on the UI thread, after this method returns.
        view.post(new CallbackRunnable(5, this));
        FixColorSeekBar fixColorSeekBar = this.colorBgBar;
        fixColorSeekBar.setWithAlpha(true);
        ColorSeekBar colorSeekBar2 = this.colorTextBar;
        colorSeekBar2.setColorSeeds(getContext().getResources().getIntArray(R.array.text_colors));
        View view2 = this.colorTextBar;
        view2.post(() -> this.colorTextBar.setMaxProgress(100));
        ColorSeekBar colorSeekBar3 = this.colorAlphaBar;
        colorSeekBar3.setColorSeeds(getContext().getResources().getIntArray(R.array.text_color3));
        View view3 = this.colorAlphaBar;
        view3.post(() -> this.colorAlphaBar.setMaxProgress(100));
        ColorSeekBar colorSeekBar4 = this.colorBgBar;
        colorSeekBar4.setOnColorChangeListener(new BgColorChangeListener(this));
        ColorSeekBar colorSeekBar5 = this.colorTextBar;
        colorSeekBar5.setOnColorChangeListener(new ColorChangeListener(4, this));
        View view4 = this.styleYesView;
        view4.setOnClickListener(new ScrollTextClickHandler(this, 0));
        View view5 = this.styleNoView;
        view5.setOnClickListener(new StyleOptionClickHandler(0, this));
        ScrollTextViewModel viewModel = this.scrollViewModel;
        // With no config, the bars keep their seed defaults and the alpha bar gets no listener, so
        // alpha changes are not written back.
        ScrollTextConfig config = viewModel.config.getValue();
        if (config != null) {
            FixColorSeekBar fixColorSeekBar2 = this.colorBgBar;
            fixColorSeekBar2.setNewColor(config.bgColor);
            FixColorSeekBar fixColorSeekBar3 = this.colorTextBar;
            fixColorSeekBar3.setNewColor(config.textColor);
            int bgColor = config.bgColor;
            // colorArgb starts from the configured background, keeping that background's own
            // alpha.
            this.colorArgb = ColorUtils.setAlphaComponent(bgColor, Color.alpha(bgColor));
            FixColorSeekBar fixColorSeekBar4 = this.colorAlphaBar;
            fixColorSeekBar4.setNewColor(config.bgColor);
            // the alpha bar runs from the opaque to the transparent background color
            ColorSeekBar colorSeekBar6 = this.colorAlphaBar;
            colorSeekBar6.setColorSeeds(new int[]{ColorUtils.setAlphaComponent(config.bgColor, 255), ColorUtils.setAlphaComponent(config.bgColor, 0)});
            FixColorSeekBar fixColorSeekBar5 = this.colorAlphaBar;
            fixColorSeekBar5.setAlpha(true);
            View view6 = this.colorAlphaBar;
            view6.post(new AlphaRunnable(this, 7, config));
            ColorSeekBar colorSeekBar7 = this.colorAlphaBar;
            // The listener captures this config object, so later alpha picks reuse its background
            // color even if the live config is replaced.
            colorSeekBar7.setOnColorChangeListener(new ColorSeekBarCallbacks(this, config));
        }
        // An existing observer is reused, and dismiss hands back this same field.
        Observer<ScrollTextConfig> configObserver = this.observer;
        if (configObserver == null) {
            configObserver = new ConfigObserver(3, this);
        }
        this.observer = configObserver;
        viewModel.config.observeForever(configObserver);
    }
}
