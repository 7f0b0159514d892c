/*
 * Wraps the private "AppConfig" shared preferences and keeps a single editor for the object's
 * lifetime, so every saveInt call writes through that same editor.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences {
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        SharedPreferences.Editor prefsEdit = sharedPreferences.edit();
        this.editor = prefsEdit;
        prefsEdit.apply();
    }

    public final void saveInt(String key, int value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        editor.putInt(key, value).apply();
    }
}
