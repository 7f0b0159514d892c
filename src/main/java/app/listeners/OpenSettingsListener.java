/*
 * Confirm handler of the missing-storage-permission dialog. It takes the image view's context and
 * opens the app's system settings page through SettingsOpener.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import app.util.SettingsOpener;
import kotlin.jvm.internal.Intrinsics;

public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    /**
     * Only null-checked in onClick; opening settings needs just the view's context.
     */
    public final PermissionResultCallback owner;
    public final ImageView view;

    public OpenSettingsListener(PermissionResultCallback owner, ImageView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PermissionResultCallback resultCallback = this.owner;
        Intrinsics.checkNotNullParameter(resultCallback, "this$0");
        ImageView imageView = this.view;
        Intrinsics.checkNotNullParameter(imageView, "$this_apply");
        Context context = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Nothing here requests the permission again or retries the save after the user returns.
        SettingsOpener.openAppSettings(context);
    }
}
