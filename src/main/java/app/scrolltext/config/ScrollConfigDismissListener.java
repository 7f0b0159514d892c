/*
 * On dismissal, stores the scroll-text config of the given ScrollTextViewModel in a private
 * SharedPreferences file named by scroll_text_config_key, under that same key. The text saved is
 * what JsonSerializer.toJson returns for config.d(), read at the moment of dismissal.
 */
package app.scrolltext.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.R;

import app.json.JsonSerializer;
import app.media.timer.ScrollTextViewModel;

public final class ScrollConfigDismissListener implements DialogInterface.OnDismissListener {
    public final ScrollTextViewModel viewModel;

    public ScrollConfigDismissListener(ScrollTextViewModel scrollTextViewModel) {
        this.viewModel = scrollTextViewModel;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ScrollTextViewModel scrollTextViewModel = this.viewModel;
        Context context = App.appContext;
        // persist the current scroll text config as JSON
        SharedPreferences.Editor edit = App.Dependencies.getAppContext().getSharedPreferences(App.Dependencies.getAppContext().getString(R.string.scroll_text_config_key), Context.MODE_PRIVATE).edit();
        edit.apply();
        // Uses JsonSerializer rather than Gson, so the stored text follows that serializer's
        // output format.
        edit.putString(App.Dependencies.getAppContext().getString(R.string.scroll_text_config_key), new JsonSerializer().toJson(scrollTextViewModel.config.d())).apply();
    }
}
