/*
 * Shows a bottom sheet with three setting bars (text size, scroll speed and countdown) plus a
 * PageScrollTextControllerPanelView, all working on one ScrollTextViewModel. setContentView loads
 * the config's current values into the bars and makes this dialog their listener; onValueChanged
 * then writes each change into the matching config field and republishes the config. Clicks handed
 * to onClick post the clicked view's tag to the view model's text LiveData, and a refresh tag also
 * sets isEditing to false.
 */
package app.scrolltext.config;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.MutableLiveData;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.view.SettingSeekBar;
import com.pelberio.teleprompter.ui.view.scrolltext.PageScrollTextControllerPanelView;

import app.media.timer.ScrollTextViewModel;
import app.scrolltext.model.ScrollTextConfig;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollTextConfigDialog extends BottomSheetDialog implements SettingSeekBar.ValueChangedListener, View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public RelativeLayout layoutExtraContent;
    /**
     * These are the same LiveData objects as the view model's config, text and isEditing, so
     * writes made here reach every observer of the model.
     */
    public final MutableLiveData<ScrollTextConfig> configLiveData;
    public final MutableLiveData<String> messageLiveData;
    public SettingSeekBar scrollSpeedBar;
    public SettingSeekBar countDownBar;
    public SettingSeekBar textSizeBar;
    public final ScrollTextViewModel scrollViewModel;
    public final MutableLiveData<Boolean> toggleLiveData;

    public ScrollTextConfigDialog(Context context, ScrollTextViewModel scrollTextViewModel) {
        super(context);
        this.scrollViewModel = scrollTextViewModel;
        this.configLiveData = scrollTextViewModel.config;
        this.messageLiveData = scrollTextViewModel.text;
        this.toggleLiveData = scrollTextViewModel.isEditing;
    }

    @Override
    public final void onValueChanged(String key, int value) {
        // A null key is ignored; an unknown key falls through every branch and leaves the config
        // untouched.
        if (key != null) {
            // keys match the ones passed to the seek bars in setContentView
            int hashCode = key.hashCode();
            // The hash comparison only narrows the candidates; the equals check that follows
            // decides the branch, so a colliding key cannot match the wrong field.
            if (hashCode != -1158384232) {
                if (hashCode != -1037596717) {
                    if (hashCode == 1240732449 && key.equals("setting_count_down")) {
                        MutableLiveData<ScrollTextConfig> configData = this.configLiveData;
                        ScrollTextConfig config = configData.getValue();
                        if (config != null) {
                            config.countDown = value;
                        }
                        // Republished even when null, so observers always receive the update.
                        configData.setValue(config);
                        return;
                    }
                    return;
                } else if (key.equals("text_size")) {
                    MutableLiveData<ScrollTextConfig> configData = this.configLiveData;
                    ScrollTextConfig config = configData.getValue();
                    if (config != null) {
                        config.textSize = value;
                    }
                    configData.setValue(config);
                    return;
                } else {
                    return;
                }
            } else if (key.equals("setting_speed")) {
                MutableLiveData<ScrollTextConfig> configData = this.configLiveData;
                ScrollTextConfig config = configData.getValue();
                if (config != null) {
                    config.speed = value;
                }
                configData.setValue(config);
                return;
            } else {
                return;
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (view != null) {
            // Every view routed here must carry a tag, since getTag().toString() is called without
            // a null check.
            this.messageLiveData.setValue(view.getTag().toString());
            Object tag = view.getTag();
            // A refresh tag turns isEditing off and then sends the tag to text again, so text
            // observers receive it twice.
            if (Intrinsics.areEqual(tag, "refresh")) {
                this.toggleLiveData.setValue(Boolean.FALSE);
                this.messageLiveData.setValue(view.getTag().toString());
            }
            // This dialog holds no play icon: the controller panel in it repaints its own.
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Always inflates layout_scroll_text_config, whatever id is passed in.
        super.setContentView(R.layout.layout_scroll_text_config);
        this.layoutExtraContent = (RelativeLayout) findViewById(R.id.layout_extra_content);
        this.textSizeBar = (SettingSeekBar) findViewById(R.id.setting_text_size);
        this.scrollSpeedBar = (SettingSeekBar) findViewById(R.id.setting_scroll_speed);
        this.countDownBar = (SettingSeekBar) findViewById(R.id.setting_count_down);
        RelativeLayout relativeLayout = this.layoutExtraContent;
        Context context = relativeLayout.getContext();
        // The controller panel gets the same view model, so it and these bars work on the same
        // LiveData.
        relativeLayout.addView(new PageScrollTextControllerPanelView(context, this.scrollViewModel));
        ScrollTextConfig config = this.configLiveData.getValue();
        // With no config, the bars are left unconfigured and get no listener, so moving them
        // changes nothing.
        if (config != null) {
            SettingSeekBar sizeBar = this.textSizeBar;
            String sizeLabel = sizeBar.getResources().getString(R.string.setting_text_size);
            sizeBar.configure(config.textSize, "text_size", sizeLabel);
            // All three bars report to this one listener and are told apart only by the key given
            // to configure.
            sizeBar.setOnSeekBarChangeListener(this);
            SettingSeekBar speedBar = this.scrollSpeedBar;
            String speedLabel = speedBar.getResources().getString(R.string.setting_speed);
            speedBar.configure(config.speed, "setting_speed", speedLabel);
            speedBar.setOnSeekBarChangeListener(this);
            SettingSeekBar countBar = this.countDownBar;
            String countDownLabel = countBar.getResources().getString(R.string.setting_count_down);
            countBar.configure(config.countDown, "setting_count_down", countDownLabel);
            countBar.setOnSeekBarChangeListener(this);
        }
    }
}
