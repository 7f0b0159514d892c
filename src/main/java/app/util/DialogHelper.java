package app.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

import com.pelberio.teleprompter.R;

public final class DialogHelper {
    public static androidx.appcompat.app.d_2 showConfirmDialog(Context context, String message, String messageText, DialogInterface.OnClickListener onClickListener) {
        le.i_2.e(context, "context");
        le.i_2.e(message, "message");
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(context);
        AlertController.b_2 params = builder.a;
        params.f = message;
        CancelClickListener cancelClickListener = new CancelClickListener();
        params.i = params.a.getText(R.string.cancel);
        params.j = cancelClickListener;

        // A null button label falls back to the R.string.sure text.
        if (messageText == null) {
            messageText = context.getString(R.string.sure);
            le.i_2.d(messageText, "getString(...)");
        }

        // The confirm action is wrapped so the dialog closes before onClickListener runs.
        DismissingClickListener dismissingClickListener = new DismissingClickListener(onClickListener);
        params.g = messageText;
        params.h = dismissingClickListener;
        androidx.appcompat.app.d_2 dialog = builder.a();
        // Touches outside the dialog do not close it; this call does not affect the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
