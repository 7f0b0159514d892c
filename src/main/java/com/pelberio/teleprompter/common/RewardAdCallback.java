/*
 * Finish callback for the subscription page: it reloads a rewarded ad through RewardAdManager,
 * using the page it was built with as the load context.
 */
package com.pelberio.teleprompter.common;

import android.app.Activity;

import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;

public final class RewardAdCallback implements UsageLimitService.FinishCallback {
    public final Activity activity;
    public final UsageLimitService.RewardAdManager rewardAdManager;

    public RewardAdCallback(final UsageLimitService.RewardAdManager rewardAdManager, final AcSubscriptionPage acSubscriptionPage) {
        this.rewardAdManager = rewardAdManager;
        activity = acSubscriptionPage;
    }

    @Override
    public final void onFinished() {
        rewardAdManager.loadAd(activity);
    }
}
