package app.listeners;

import android.content.Context;
import android.widget.ImageView;

import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.page.AcVideoPreviewerPage;

import app.permission.callback.PermissionCallback;
import app.util.DialogHelper;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

/**
 * Receives the result of the storage permission request started by SaveVideoClickListener.
 */
public final class PermissionResultCallback implements PermissionCallback {
    public final ImageView view;
    public final AcVideoPreviewerPage page;

    public PermissionResultCallback(ImageView view, AcVideoPreviewerPage page) {
        this.view = view;
        this.page = page;
    }

    @Override
    public final void onResult(LinkedHashMap<String, Boolean> permissionResults, boolean allGranted) {
        Intrinsics.checkNotNullParameter(permissionResults, "permissionResults");
        final AcVideoPreviewerPage page = this.page;
        // Saving proceeds only when every requested permission was granted. A partial grant is
        // treated as a denial.
        if(allGranted) {
            AcVideoPreviewerPage.insertVideoToLocal(page);
        } else {
            // Show a dialog offering to open the app settings.
            ImageView imageView = view;
            Context context = imageView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            String title = page.getString(R.string.no_storage_permission);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            // The confirm button carries the to_setting label and opens app settings. Saving is
            // not retried from here.
            String yesText = page.getString(R.string.to_setting);

            DialogHelper.showConfirmDialog(context, title, yesText, new OpenSettingsListener(this, imageView));
        }
    }
}
