/*
 * Handles clicks for two kinds of target, chosen by type. For type 0 the target is a
 * BillingManager, and the click restores purchases with the flag true. For any other type the
 * target is a SettingSeekBar, and the click raises its effect level bar by one step.
 */
package app.listeners;

import android.view.View;
import android.widget.ProgressBar;

import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;
import com.pelberio.teleprompter.ui.view.SettingSeekBar;

import app.billing.BillingManager;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Only the value 0 picks the billing branch; every other value takes the seek-bar branch.
     */
    public final int type; // 0: BillingManager.restorePurchases
    public final Object target;

    public ActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // The cast throws ClassCastException if the target's class does not match the
                // type.
                BillingManager $billing = (BillingManager) this.target;
                int i = AcSubscriptionPage.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter($billing, "$billing");
                BillingManager.Companion companion = BillingManager.Companion;
                $billing.restorePurchases(true);
                break;
            default:
                SettingSeekBar seekBar = (SettingSeekBar) this.target;
                int unusedProgress = SettingSeekBar.defaultProgress;
                Intrinsics.checkNotNullParameter(seekBar, "this$0");
                ProgressBar progressBar = seekBar.effectLevelSeekBar;
                // setProgress clamps to the bar's range, so a bar already at its maximum stays
                // there.
                progressBar.setProgress(progressBar.getProgress() + 1);
                break;
        }
    }
}
