/*
 * Wraps a dialog click listener so the dialog is dismissed first and the wrapped listener then
 * runs with the same dialog and button id.
 */
package app.util;

import android.content.DialogInterface;

public final class DismissingClickListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener listener;

    public DismissingClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DialogInterface.OnClickListener onClickListener = this.listener;
        dialogInterface.dismiss();
        // The listener must be non-null, or this throws after the dialog has already closed.
        onClickListener.onClick(dialogInterface, which);
    }
}
