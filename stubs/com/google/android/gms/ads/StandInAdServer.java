// Stand-in for the ad network behind Google Mobile Ads (not a library class): it has no ads. A
// load is answered with "no fill" unless a test's own call supplied an ad here first; each
// supplied ad fills one load.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.ArrayDeque;

public final class StandInAdServer {
    private static final ArrayDeque<RewardedAd> rewardedAds = new ArrayDeque<>();

    private StandInAdServer() {
    }

    public static synchronized void supplyRewardedAd(RewardedAd ad) {
        rewardedAds.add(ad);
    }

    public static synchronized void clear() {
        rewardedAds.clear();
    }

    public static void fillRewarded(AdLoadCallback<RewardedAd> callback) {
        RewardedAd ad;
        synchronized (StandInAdServer.class) {
            // Ads are handed out in the order supplied, one per load; with none queued, poll gives
            // null and the load gets no fill.
            ad = rewardedAds.poll();
        }
        answer(callback, ad);
    }

    /** Answers a load on the main thread: the ad, or "no fill" when ad is null. */
    public static <T> void answer(AdLoadCallback<T> callback, T ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }
}
