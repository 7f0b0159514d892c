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

/**
 * Bottom sheet for text size, scroll speed and countdown. Seek bar changes write into the shared
 * config, and button clicks pass their tag to messageLiveData.
 */
public final class ScrollTextConfigDialog extends BottomSheetDialog implements SettingSeekBar.ValueChangedListener, View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public RelativeLayout layoutExtraContent;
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
    public final void onValueChanged(String str, int i) {
        // Null or unknown keys are ignored. A change that arrives with no config still passes the
        // null config back.
        if (str != null) {
            // keys match the ones passed to the seek bars in setContentView
            int hashCode = str.hashCode();
            if (hashCode != -1158384232) {
                if (hashCode != -1037596717) {
                    if (hashCode == 1240732449 && str.equals("setting_count_down")) {
                        MutableLiveData<ScrollTextConfig> configData = this.configLiveData;
                        ScrollTextConfig config = configData.getValue();
                        if (config != null) {
                            config.countDown = i;
                        }
                        configData.setValue(config);
                        return;
                    }
                    return;
                } else if (str.equals("text_size")) {
                    MutableLiveData<ScrollTextConfig> configData2 = this.configLiveData;
                    ScrollTextConfig config2 = configData2.getValue();
                    if (config2 != null) {
                        config2.textSize = i;
                    }
                    configData2.setValue(config2);
                    return;
                } else {
                    return;
                }
            } else if (str.equals("setting_speed")) {
                MutableLiveData<ScrollTextConfig> configData3 = this.configLiveData;
                ScrollTextConfig config3 = configData3.getValue();
                if (config3 != null) {
                    config3.speed = i;
                }
                configData3.setValue(config3);
                return;
            } else {
                return;
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (view != null) {
            // Every click sends its tag, so each view using this listener needs a non-null tag, or
            // toString throws NullPointerException.
            this.messageLiveData.setValue(view.getTag().toString());
            Object tag = view.getTag();
            if (Intrinsics.areEqual(tag, "refresh")) {
                this.toggleLiveData.setValue(Boolean.FALSE);
                this.messageLiveData.setValue(view.getTag().toString());
            }
            // This dialog holds no play icon: the controller panel in it repaints its own.
        }
    }

    @Override
    public final void setContentView(int i) {
        // The argument is ignored. The controller panel added below shares this view model, so it
        // and these bars act on the same config.
        super.setContentView(R.layout.layout_scroll_text_config);
        View findViewById = findViewById(R.id.layout_extra_content);
        this.layoutExtraContent = (RelativeLayout) findViewById;
        View findViewById2 = findViewById(R.id.setting_text_size);
        this.textSizeBar = (SettingSeekBar) findViewById2;
        View findViewById3 = findViewById(R.id.setting_scroll_speed);
        this.scrollSpeedBar = (SettingSeekBar) findViewById3;
        View findViewById4 = findViewById(R.id.setting_count_down);
        this.countDownBar = (SettingSeekBar) findViewById4;
        RelativeLayout relativeLayout = this.layoutExtraContent;
        Context context = relativeLayout.getContext();
        relativeLayout.addView(new PageScrollTextControllerPanelView(context, this.scrollViewModel));
        ScrollTextConfig config = this.configLiveData.getValue();
        // Without a config the bars are neither configured nor listened to, so they cannot change
        // any setting.
        if (config != null) {
            SettingSeekBar settingSeekBar = this.textSizeBar;
            String string = settingSeekBar.getResources().getString(R.string.setting_text_size);
            // These key strings must match the ones checked in onValueChanged.
            settingSeekBar.configure(config.textSize, "text_size", string);
            settingSeekBar.setOnSeekBarChangeListener(this);
            SettingSeekBar settingSeekBar2 = this.scrollSpeedBar;
            String string2 = settingSeekBar2.getResources().getString(R.string.setting_speed);
            settingSeekBar2.configure(config.speed, "setting_speed", string2);
            settingSeekBar2.setOnSeekBarChangeListener(this);
            SettingSeekBar settingSeekBar3 = this.countDownBar;
            String string3 = settingSeekBar3.getResources().getString(R.string.setting_count_down);
            settingSeekBar3.configure(config.countDown, "setting_count_down", string3);
            settingSeekBar3.setOnSeekBarChangeListener(this);
        }
    }
}
