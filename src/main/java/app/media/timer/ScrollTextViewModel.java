/*
 * Holds the scroll-text screen state as LiveData: mirroring, editing, camera and visibility flags,
 * the text, the layout size and the style config, plus the live FloatScrollTextView and an elapsed
 * time. The constructor loads the config as JSON from SharedPreferences, from the file and key
 * that are both named by the scroll_text_config_key string. Missing or unreadable data is replaced
 * by ScrollTextConfig(0), which is also written back.
 */
package app.media.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Size;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.view.scrolltext.FloatScrollTextView;

import java.util.HashMap;

import kotlin.Pair;
import app.scrolltext.model.ScrollTextConfig;
import app.scrolltext.model.ScrollTextLayout;

public final class ScrollTextViewModel extends ViewModel {
    public final MutableLiveData<Boolean> isMirrored;
    /**
     * A plain field, not LiveData, so changes to it are not observed.
     */
    public long elapsedMillis;
    public final MutableLiveData<ScrollTextConfig> config;
    public final MutableLiveData<Boolean> isEditing;
    public final MutableLiveData<ScrollTextLayout> layout;
    public final MutableLiveData<String> text;
    public final MutableLiveData<Boolean> isCameraOn;
    public final MutableLiveData<Boolean> isVisible;
    /**
     * ReleaseScrollTextAction releases this view and sets it back to null.
     */
    public FloatScrollTextView scrollTextView;

    public ScrollTextViewModel() {
        this.isMirrored = new MutableLiveData(false);
        HashMap<String, Pair<Integer, Integer>> presets = ScrollTextConfig.valueRanges;
        SharedPreferences preferences = App.Dependencies.getAppContext()
                .getSharedPreferences(App.Dependencies.getAppContext().getString(R.string.scroll_text_config_key), Context.MODE_PRIVATE);
        preferences.edit().apply();
        String json = preferences.getString(App.Dependencies.getAppContext().getString(R.string.scroll_text_config_key), null);
        ScrollTextConfig config = null;
        if (json != null && !json.isEmpty()) {
            try {
                // Gson can return null here; that case falls through to the default below.
                config = new Gson().fromJson(json, ScrollTextConfig.class);
                if (config != null) {
                    // A stored speed above 50 is reset to 25, so 80 becomes 25 while 50 is kept;
                    // the change is not written back, so it is applied again on each load.
                    if (config.speed > 50) {
                        config.speed = 25;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // Stored config is unreadable: overwrite it with the defaults
                SharedPreferences.Editor editor = App.Dependencies.getAppContext()
                        .getSharedPreferences(App.Dependencies.getAppContext().getString(R.string.scroll_text_config_key), Context.MODE_PRIVATE).edit();
                editor.apply();
                editor.putString(App.Dependencies.getAppContext().getString(R.string.scroll_text_config_key),
                        new Gson().toJson(new ScrollTextConfig(0))).apply();
                // The in-memory value matches what was just stored.
                config = new ScrollTextConfig(0);
            }
        } else {
            // Nothing stored yet: persist the defaults
            SharedPreferences.Editor editor = App.Dependencies.getAppContext()
                    .getSharedPreferences(App.Dependencies.getAppContext().getString(R.string.scroll_text_config_key), Context.MODE_PRIVATE).edit();
            editor.apply();
            editor.putString(App.Dependencies.getAppContext().getString(R.string.scroll_text_config_key),
                    new Gson().toJson(new ScrollTextConfig(0))).apply();
        }

        // Still null after the no-data branch or a null Gson result; both fall back to
        // ScrollTextConfig(0) here.
        if (config == null) {
            config = new ScrollTextConfig(0);
        }

        this.config = new MutableLiveData(config);
        this.isEditing = new MutableLiveData(false);
        // The first entry of ScrollTextLayout.sizes gives the starting width and height.
        Size firstSize = ScrollTextLayout.sizes.get(0);
        this.layout = new MutableLiveData(new ScrollTextLayout(firstSize.getWidth(), firstSize.getHeight()));
        this.text = new MutableLiveData("");
        this.isCameraOn = new MutableLiveData(false);
        this.isVisible = new MutableLiveData(false);
    }
}
