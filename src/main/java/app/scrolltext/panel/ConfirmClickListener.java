/*
 * Dialog button handler that asks the prompt panel to request a screen rotation with the context
 * it was built with, whatever button was pressed.
 */
package app.scrolltext.panel;

import android.content.Context;
import android.content.DialogInterface;

import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public ConfirmClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PromptPanelView.requestRotation(this.context);
    }
}
