/*
 * On dismissal of a ColorConfigDialog, saves that dialog's view-model config as Gson JSON in a
 * private SharedPreferences file, with the scroll_text_config_key string serving as both the file
 * name and the entry key.
 */
package app.scrolltext.config;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.R;

import com.google.gson.Gson;

public final class ColorConfigDismissListener implements DialogInterface.OnDismissListener {
    public final ColorConfigDialog colorDialog;

    public ColorConfigDismissListener(ColorConfigDialog colorConfigDialog) {
        this.colorDialog = colorConfigDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ColorConfigDialog colorConfigDialog = this.colorDialog;
        Context context = App.appContext;
        // persist the current scroll text config as JSON
        SharedPreferences.Editor edit = App.Dependencies.getAppContext().getSharedPreferences(App.Dependencies.getAppContext().getString(R.string.scroll_text_config_key), Context.MODE_PRIVATE).edit();
        edit.apply();
        // The config is read at dismiss time, so it carries the last values the dialog pushed; a
        // null config is stored as the JSON text null.
        edit.putString(App.Dependencies.getAppContext().getString(R.string.scroll_text_config_key), new Gson().toJson(colorConfigDialog.scrollViewModel.config.getValue())).apply();
    }
}
