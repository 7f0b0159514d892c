package app.listeners;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the auto-renew note only while a recurring plan is selected.
 */
public final class AutoRenewVisibilityListener implements RadioGroup.OnCheckedChangeListener {
    public final TextView autoRenewText;

    public AutoRenewVisibilityListener(TextView autoRenewText) {
        this.autoRenewText = autoRenewText;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        TextView $autoRenewText = this.autoRenewText;
        int i5 = AcSubscriptionPage.DEFAULT_MODE;
        Intrinsics.checkNotNullParameter($autoRenewText, "$autoRenewText");
        // The note is visible for the monthly or yearly button. It is GONE for any other id,
        // including -1 when the selection is cleared.
        $autoRenewText.setVisibility(i != R.id.sub_month && i != R.id.sub_year ? View.GONE : 0);
    }
}
