/*
 * On dismissal, writes the ScrollTextViewModel's current config as Gson JSON into a private
 * SharedPreferences file named by scroll_text_config_key, under that same key. It holds the view
 * model directly rather than a dialog, so it can be set on any dialog that edits that model.
 */
package app.scrolltext.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.R;

import com.google.gson.Gson;
import app.media.timer.ScrollTextViewModel;

public final class ScrollConfigSaveListener implements DialogInterface.OnDismissListener {
    public final ScrollTextViewModel viewModel;

    public ScrollConfigSaveListener(ScrollTextViewModel scrollTextViewModel) {
        this.viewModel = scrollTextViewModel;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ScrollTextViewModel scrollTextViewModel = this.viewModel;
        Context context = App.appContext;
        // persist the current scroll text config as JSON
        SharedPreferences.Editor edit = App.Dependencies.getAppContext().getSharedPreferences(App.Dependencies.getAppContext().getString(R.string.scroll_text_config_key), Context.MODE_PRIVATE).edit();
        edit.apply();
        // A null config is written as the JSON text null.
        edit.putString(App.Dependencies.getAppContext().getString(R.string.scroll_text_config_key), new Gson().toJson(scrollTextViewModel.config.getValue())).apply();
    }
}
