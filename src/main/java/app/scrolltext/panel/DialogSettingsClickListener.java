/*
 * Dialog button handler that sends the user to the app's settings screen, using the context
 * captured when the listener was built.
 */
package app.scrolltext.panel;

import android.content.Context;
import android.content.DialogInterface;

import app.util.SettingsOpener;

import com.pelberio.teleprompter.ui.view.scrolltext.PermissionResultCallback;

public final class DialogSettingsClickListener implements DialogInterface.OnClickListener {
    public final PermissionResultCallback callback;
    public final Context context;

    /**
     * Both arguments are stored exactly as given, with no null check, so a null context reaches
     * the settings call unchanged.
     */
    public DialogSettingsClickListener(PermissionResultCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Opens settings with the stored context, regardless of which button was pressed.
        SettingsOpener.openAppSettings(this.context);
    }
}
