package app.scrolltext.config;

import android.graphics.Color;

import androidx.lifecycle.r_2;

import app.color.ColorUtil;
import app.colorseek.ColorChangeCallback;
import app.inject.LazyValue;
import app.inject.ValueSource;
import app.scrolltext.model.ScrollTextConfig;
import app.sync.SyncGuard;
import app.task.TaskKey;
import app.work.WorkRunner;

/** Shared callback class; which interface is used decides how the two captured objects are read. */
public final class ColorSeekBarCallbacks implements ColorChangeCallback, SyncGuard.Block, LazyValue.Handler {
    /**
     * Which types these hold depends on the interface the instance was built for.
     */
    public final Object first;
    public final Object second;

    public ColorSeekBarCallbacks(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onColorChanged(int i) {
        // The background comes from the config captured when the dialog was built, not the live
        // one. Only the picked color's alpha is taken.
        ColorConfigDialog colorConfigDialog = (ColorConfigDialog) this.first;
        ScrollTextConfig scrollTextConfig = (ScrollTextConfig) this.second;
        colorConfigDialog.colorArgb = ColorUtil.setAlpha(scrollTextConfig.bgColor, Color.alpha(i));
        r_2<ScrollTextConfig> configData = colorConfigDialog.scrollViewModel.config;
        ScrollTextConfig config = configData.d();
        if (config != null) {
            config.bgColor = colorConfigDialog.colorArgb;
        }
        configData.j(config);
    }

    @Override
    public final Object call() {
        // Used as a SyncGuard.Block: first must be a WorkRunner and second a TaskKey.
        WorkRunner workRunner = (WorkRunner) this.first;
        TaskKey taskKey = (TaskKey) this.second;
        return workRunner.store.load(taskKey);
    }

    @Override
    public final void handle(ValueSource valueSource) {
        // Used as a LazyValue.Handler: the same source goes to both handlers, first then second.
        LazyValue.Handler handler = (LazyValue.Handler) this.first;
        LazyValue.Handler handler2 = (LazyValue.Handler) this.second;
        handler.handle(valueSource);
        handler2.handle(valueSource);
    }
}
