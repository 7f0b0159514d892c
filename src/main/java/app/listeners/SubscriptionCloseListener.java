/*
 * Click handler that closes the subscription page by finishing its activity, with no other action
 * taken.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionCloseListener implements View.OnClickListener {
    public final AcSubscriptionPage page;

    public SubscriptionCloseListener(AcSubscriptionPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View it) {
        Activity activity = this.page;
        // Throws if the captured page is null, before finish is reached.
        Intrinsics.checkNotNullParameter(activity, "this$0");

        activity.finish();
    }
}
