/*
 * Dialog button handler that closes the play page by finishing its activity, ignoring which button
 * was pressed.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.pelberio.teleprompter.ui.page.AcPromptPlayPage;

import kotlin.jvm.internal.Intrinsics;

public final class PlayPageExitListener implements DialogInterface.OnClickListener {
    public final AcPromptPlayPage page;

    public PlayPageExitListener(AcPromptPlayPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface it, int which) {
        Activity activity = this.page;
        // A null captured page throws here before finish is called.
        Intrinsics.checkNotNullParameter(activity, "this$0");

        activity.finish();
    }
}
