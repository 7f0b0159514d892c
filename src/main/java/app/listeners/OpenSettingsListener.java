package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import app.util.SettingsOpener;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog button handler shown after storage permission was denied. It opens this app's system
 * settings page, where the permission can be granted.
 */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final PermissionResultCallback owner;
    public final ImageView view;

    public OpenSettingsListener(PermissionResultCallback owner, ImageView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PermissionResultCallback this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ImageView $this_apply3 = this.view;
        Intrinsics.checkNotNullParameter($this_apply3, "$this_apply");
        // The icon view supplies the context for starting the settings screen.
        Context context2 = $this_apply3.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        SettingsOpener.openAppSettings(context2);
    }
}
