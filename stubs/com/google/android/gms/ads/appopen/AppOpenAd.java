// Stand-in for Google Mobile Ads' AppOpenAd: only load() and its callback, which the app calls.
// load() is never filled: no app-open ad is ever served here.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAdServer;

public abstract class AppOpenAd {
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback loadCallback) {
        // Always answers no fill, unlike the real SDK, which requests an app-open ad from the
        // network.
        StandInAdServer.answer(loadCallback, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
