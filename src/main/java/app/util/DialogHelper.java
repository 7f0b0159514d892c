/*
 * Builds and shows a two-button confirmation dialog. Cancel only dismisses it. Confirm dismisses
 * it and then runs the caller's listener.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.media.timer.DismissDialogListener;

import com.pelberio.teleprompter.R;

public final class DialogHelper {
    public static AlertDialog showConfirmDialog(Context context, String message, String confirmText, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        DismissDialogListener cancelClickListener = new DismissDialogListener();
        builder.setNegativeButton(R.string.cancel, cancelClickListener);

        // A null confirmText falls back to the R.string.sure label.
        if (confirmText == null) {
            confirmText = context.getString(R.string.sure);
        }

        DismissingClickListener dismissingClickListener = new DismissingClickListener(onClickListener);
        builder.setPositiveButton(confirmText, dismissingClickListener);
        AlertDialog dialog = builder.create();
        // Only taps outside the dialog are blocked. setCancelable is left at its default, so the
        // back key can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
