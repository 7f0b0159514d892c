/*
 * A labelled seek bar for one scroll-text setting, picked by a key. configure stores the key and
 * label, places the bar by mapping the value from ScrollTextConfig.valueRanges onto 0..100, and
 * sets icons for three known keys. When the progress changes, onProgressChanged converts it back
 * through ScrollTextConfig, updates the text and passes key and value to the ValueChangedListener.
 * Click listeners on the increment and decrement buttons are attached only for text_size and
 * setting_speed.
 */
package com.pelberio.teleprompter.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelberio.teleprompter.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import app.scrolltext.model.ScrollTextConfig;

import java.util.HashMap;

import kotlin.Pair;

import app.listeners.ActionClickListener;

import app.util.ConfigBlock;
import app.ui.widget.SeekBarDecrementListener;

public final class SettingSeekBar extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    public static final int defaultProgress = 0;
    public SeekBar effectLevelSeekBar;
    public final TextView valueText;
    public final ImageView incButton;
    public final ImageView decButton;

    public ValueChangedListener valueChangedListener;
    public String label = "\u5f3a\u5ea6";
    /**
     * configure replaces key and label, so these defaults only apply before it is called.
     */
    public String key = "intensity";

    public SettingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_seek_bar, this);
        this.incButton = (ImageView) view.findViewById(R.id.iv_inc);
        this.decButton = (ImageView) view.findViewById(R.id.iv_dec);
        this.effectLevelSeekBar = (SeekBar) view.findViewById(R.id.ThirdGradle_seekbar);
        // Because this view is the seek bar's own listener, progress set in code, including from
        // configure, also reaches onProgressChanged.
        this.effectLevelSeekBar.setOnSeekBarChangeListener(this);
        this.valueText = (TextView) this.findViewById(R.id.seek_text);
        this.valueText.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * The key must have an entry in valueRanges: first is the minimum and second the maximum.
     */
    private final void setProgress(int progress) {
        String text = this.label + "  " + progress;
        this.valueText.setText(text);
        ProgressBar pb = this.effectLevelSeekBar;

        // Map the value from its configured range onto the seek bar's 0..100 scale
        String key = this.key;
        HashMap<String, Pair<Integer, Integer>> ranges = ScrollTextConfig.valueRanges;
        // A key with no entry returns null here, and the cast and getFirst then throw a
        // NullPointerException.
        Object range = ranges.get(key);
        float offset = progress - ((Pair<Integer, Integer>) range).getFirst();
        int max = ranges.get(key).getSecond();
        int min = ranges.get(key).getFirst();
        // Example: a range of 10..60 with value 35 gives (35 - 10) / 50 * 100 = 50. Because offset
        // is a float, the division keeps its fraction. The cast then truncates, so a third of the
        // range gives 33.
        pb.setProgress((int) (offset / (max - min) * 100));
    }

    /**
     * The key and label are assigned before setProgress. Any progress change that call triggers is
     * then reported under the new key and label.
     */
    public final void configure(int value, String key, String label) {
        this.key = key;
        this.label = label;
        this.setProgress(value);
        ImageView incButton = this.incButton;
        ImageView decButton = this.decButton;
        // The hash switch, with an equals check inside each case, picks icons for three known
        // keys. Any other key leaves the buttons' current images unchanged.
        switch(key.hashCode()) {
            case -1158384232:
                if(key.equals("setting_speed")) {
                    Context context = this.getContext();
                    MaterialDesignIconic.Icon gmi_flash_off = MaterialDesignIconic.Icon.gmi_flash_off;
                    int color = ContextCompat.getColor(this.getContext(), R.color.white);
                    IconicsDrawable decIcon = new IconicsDrawable(context, gmi_flash_off);
                    decIcon.apply(new ConfigBlock(color, 20));
                    decButton.setImageDrawable(decIcon);

                    Context incContext = this.getContext();
                    MaterialDesignIconic.Icon gmi_flash = MaterialDesignIconic.Icon.gmi_flash;
                    int incColor = ContextCompat.getColor(this.getContext(), R.color.white);
                    IconicsDrawable incIcon = new IconicsDrawable(incContext, gmi_flash);
                    incIcon.apply(new ConfigBlock(incColor, 20));
                    incButton.setImageDrawable(incIcon);
                }
                break;
            case -1037596717:
                if(key.equals("text_size")) {
                    Context context = this.getContext();
                    MaterialDesignIconic.Icon gmi_format_size = MaterialDesignIconic.Icon.gmi_format_size;
                    int color = ContextCompat.getColor(this.getContext(), R.color.white);
                    IconicsDrawable decIcon = new IconicsDrawable(context, gmi_format_size);
                    // The decrement icon gets 15 and the increment icon gets 20. That is the only
                    // difference between the two drawables, which share one icon.
                    decIcon.apply(new ConfigBlock(color, 15));
                    decButton.setImageDrawable(decIcon);

                    Context incContext = this.getContext();
                    int incColor = ContextCompat.getColor(this.getContext(), R.color.white);
                    IconicsDrawable incIcon = new IconicsDrawable(incContext, gmi_format_size);
                    incIcon.apply(new ConfigBlock(incColor, 20));
                    incButton.setImageDrawable(incIcon);
                }
                break;
            case 1240732449:
                // For the countdown key only the decrement button gets a new image. The increment
                // button keeps its existing one.
                if(key.equals("setting_count_down")) {
                    Context context = this.getContext();
                    MaterialDesignIconic.Icon gmi_time_countdown = MaterialDesignIconic.Icon.gmi_time_countdown;
                    int color = ContextCompat.getColor(this.getContext(), R.color.white);
                    IconicsDrawable decIcon = new IconicsDrawable(context, gmi_time_countdown);
                    decIcon.apply(new ConfigBlock(color, 20));
                    decButton.setImageDrawable(decIcon);
                }
                break;
        }

        // Every key other than these two returns here, so its buttons get no click listeners from
        // this method.
        if (!key.equals("text_size") && !key.equals("setting_speed")) {
            return;
        }

        decButton.setOnClickListener(new SeekBarDecrementListener(this));
        incButton.setOnClickListener(new ActionClickListener(1, this));
    }

    public final SeekBar getMEffectLevelSeekBar() {
        return this.effectLevelSeekBar;
    }

    public final void setMEffectLevelSeekBar(SeekBar seekBar) {
        this.effectLevelSeekBar = seekBar;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The shown and reported value comes from ScrollTextConfig's conversion of the 0..100
        // progress, not from the raw progress.
        int value = (int) ScrollTextConfig.Companion.progressToValue(this.key, progress);

        String text = this.label + "  " + value;
        this.valueText.setText(text);

        ValueChangedListener listener = this.valueChangedListener;
        if (listener != null) {
            // fromUser is not checked, so the listener also fires for changes made in code, such
            // as the one from configure.
            listener.onValueChanged(this.key, value);
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Despite its name, this sets the ValueChangedListener. The SeekBar's own listener stays this
     * view.
     */
    public final void setOnSeekBarChangeListener( ValueChangedListener listener) {
        this.valueChangedListener = listener;
    }

    public interface ValueChangedListener {
        void onValueChanged(String key, int value);
    }
}
