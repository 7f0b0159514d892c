/*
 * Click handler that asks the play page to confirm exit; the exit itself is left to confirmExit.
 */
package app.listeners;

import android.view.View;

import com.pelberio.teleprompter.ui.page.AcPromptPlayPage;

import kotlin.jvm.internal.Intrinsics;

public final class PlayPageActionListener implements View.OnClickListener {
    public final AcPromptPlayPage page;

    public PlayPageActionListener(AcPromptPlayPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View it) {
        AcPromptPlayPage playPage = this.page;
        // Throws if the captured page is null.
        Intrinsics.checkNotNullParameter(playPage, "this$0");

        playPage.confirmExit();
    }
}
