/*
 * Listener for an app-open ad: c and d release the manager's ad and clear isShowing, then call the
 * finish callback, which loads the next ad; d also logs the error, and f only logs.
 */
package com.pelberio.teleprompter.common;

import android.util.Log;

import ads.AdError;

public final class AppOpenAdListener extends androidx.activity.result.c_2 {
    public final UsageLimitService.FinishCallback callback;
    public final UsageLimitService.AppOpenAdManager appOpenAdManager;

    @Override
    public final void c() {
        // The ad is cleared before the callback runs, so loadAd's availability check fails and a
        // new load can start.
        appOpenAdManager.ad = null;
        appOpenAdManager.isShowing = false;
        Log.d("Admob", "onAdDismissedFullScreenContent.");
        callback.onFinished();
    }

    @Override
    public final void d(final AdError adError) {
        appOpenAdManager.ad = null;
        appOpenAdManager.isShowing = false;
        Log.d("Admob", "onAdFailedToShowFullScreenContent: " + adError.message);

        callback.onFinished();
    }

    @Override
    public final void f() {
        Log.d("Admob", "onAdShowedFullScreenContent.");
    }

    public AppOpenAdListener(final UsageLimitService.AppOpenAdManager appOpenAdManager, final AppOpenAdFinishCallback callback) {
        super();
        this.appOpenAdManager = appOpenAdManager;
        this.callback = callback;
    }
}
