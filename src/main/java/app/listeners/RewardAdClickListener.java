/*
 * Handles the rewarded-ad button on the subscription page through the shared usage-limit service's
 * ad manager. When an ad is ready, it is shown on the app's current activity with a full-screen
 * callback that combines a RewardAdCallback and a CloseAction for the page. When no ad is ready, a
 * load is started and nothing is shown on this click. The manager must be initialized, or the
 * click throws.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.common.RewardAdCallback;
import com.pelberio.teleprompter.common.RewardAdListener;
import com.pelberio.teleprompter.common.RewardEarnedListener;
import com.pelberio.teleprompter.common.UsageLimitService;
import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;

import kotlin.jvm.internal.Intrinsics;

public final class RewardAdClickListener implements View.OnClickListener {
    public final AcSubscriptionPage page;

    public RewardAdClickListener(AcSubscriptionPage AcSubscriptionPage) {
        this.page = AcSubscriptionPage;
    }

    @Override
    public final void onClick(View it) {
        int unused = AcSubscriptionPage.DEFAULT_MODE;
        final AcSubscriptionPage page = this.page;
        Intrinsics.checkNotNullParameter(page, "this$0");

        Context context = App.appContext;
        UsageLimitService service = App.Dependencies.getLimitService();
        com.pelberio.teleprompter.ui.page.AcSubscriptionPage.CloseAction callBack = new com.pelberio.teleprompter.ui.page.AcSubscriptionPage.CloseAction(page);
        UsageLimitService.RewardAdManager manager = service.rewardAdManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rewardAdManager");
            throw null;
        }

        if (manager.isAdAvailable()) {
            RewardAdCallback updateLimitCallBack = new RewardAdCallback(manager, page);

            // Availability is checked again before showing. If the ad is gone, the reward
            // callback's onFinished runs directly instead.
            if (!manager.isAdAvailable()) {
                Log.d("AppRewardAdManager", "The app open ad is not ready yet.");
                updateLimitCallBack.onFinished();
            } else {
                RewardedAd ad = manager.rewardedAd;
                // The callback is attached before show is called, so dismissal and show-failure
                // events reach it.
                if (ad != null) {
                    ad.setFullScreenContentCallback(new RewardAdListener(manager, updateLimitCallBack, callBack));
                }

                RewardedAd rewardAd = manager.rewardedAd;

                if (rewardAd != null) {
                    Activity currentActivity = App.currentActivity;

                    if (currentActivity != null) {
                        rewardAd.show(currentActivity, new RewardEarnedListener());
                        return;
                    }
                }
                // Reached when the ad or the current activity is null; only a log line results,
                // and no callback is called.
                Log.d("AppRewardAdManager", "The rewarded ad wasn't ready yet.");
            }
        } else {
            manager.loadAd(page);
        }
    }
}
