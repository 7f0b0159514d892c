/*
 * Click handler that opens the edit page from the play page for an existing prompt rather than a
 * new one.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelberio.teleprompter.ui.page.AcPromptEditPage;
import com.pelberio.teleprompter.ui.page.AcPromptPlayPage;

import kotlin.jvm.internal.Intrinsics;

public final class PlayToEditClickListener implements View.OnClickListener {
    public final AcPromptPlayPage page;

    public PlayToEditClickListener(AcPromptPlayPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View it) {
        Context context = this.page;
        Intrinsics.checkNotNullParameter(context, "this$0");

        Intent intent = new Intent(context, AcPromptEditPage.class);
        // An empty title and isNew false are passed. The play page is not finished, so it stays
        // open underneath.
        intent.putExtra("title", "");
        intent.putExtra("isNew", false);
        context.startActivity(intent);
    }
}
