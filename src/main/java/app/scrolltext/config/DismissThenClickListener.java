/*
 * The target dialog is read from the Ref.ObjectRef at click time, so a dialog stored into the ref
 * after this listener was made is the one dismissed.
 */
package app.scrolltext.config;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import actions.FloatPermissionAction;
import kotlin.jvm.internal.Ref;

/** Dismisses the captured dialog, then forwards the click. */
public final class DismissThenClickListener implements View.OnClickListener {
    public final Ref.ObjectRef dialog;
    public final View.OnClickListener listener;

    public DismissThenClickListener(Ref.ObjectRef dialog, FloatPermissionAction listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        Ref.ObjectRef objectRef = this.dialog;
        View.OnClickListener onClickListener = this.listener;
        // The ref's element must be an AlertDialog or null; null only skips the dismiss, and the
        // click is still forwarded.
        AlertDialog shownDialog = (AlertDialog) objectRef.element;
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
        onClickListener.onClick(view);
    }
}
