/*
 * Handles a rewarded ad's full-screen events for RewardAdManager. Dismissal and failure to show
 * both clear rewardedAd and call the finish callback, which loads the next ad; only dismissal also
 * runs onDone, the close action from the subscription page. The click, impression and shown events
 * only log.
 */
package com.pelberio.teleprompter.common;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardAdListener extends FullScreenContentCallback {
    public final UsageLimitService.FinishCallback callback;
    public final Function0<Unit> onDone;
    public final UsageLimitService.RewardAdManager rewardAdManager;

    @Override
    public final void onAdClicked() {
        Log.d("AppRewardAdManager", "Ad was clicked.");
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("AppRewardAdManager", "Ad dismissed fullscreen content.");
        // Clearing first lets the reload in callback pass loadAd's availability check; onDone runs
        // last, after that reload has been started or skipped.
        rewardAdManager.rewardedAd = null;
        callback.onFinished();
        onDone.invoke();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(final AdError adError) {
        Log.e("AppRewardAdManager", "Ad failed to show fullscreen content.");
        rewardAdManager.rewardedAd = null;
        // A failed show skips onDone, so the close action does not run.
        callback.onFinished();
    }

    @Override
    public final void onAdImpression() {
        Log.d("AppRewardAdManager", "Ad recorded an impression.");
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("AppRewardAdManager", "Ad showed fullscreen content.");
    }

    public RewardAdListener(final UsageLimitService.RewardAdManager rewardAdManager, final RewardAdCallback callback, final AcSubscriptionPage.CloseAction closeAction) {
        super();
        this.rewardAdManager = rewardAdManager;
        this.callback = callback;
        onDone = closeAction;
    }
}
