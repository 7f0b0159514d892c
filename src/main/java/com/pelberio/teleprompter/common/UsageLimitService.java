/*
 * Decides whether the user may use a gated feature and holds what that decision reads: the
 * billing-backed pro flag, two ad managers and counters in shared preferences. canUseFeature
 * checks pro status, then a locale rule tied to ad availability, then spends a per-feature free
 * counter or, once that is empty, the shared ads_reward counter. When both are spent it opens the
 * subscription page, which may also start loading a rewarded ad. The ad managers keep the loaded
 * ad, its load time and an in-flight flag, and the listener classes reload through them after an
 * ad closes or fails to show.
 */
package com.pelberio.teleprompter.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.billing.BillingManager;

import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import feature.RewardFeature;

import java.util.Date;
import java.util.Locale;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class UsageLimitService implements LifecycleObserver {
    public final MutableLiveData<Boolean> premiumActive;
    public final BillingManager billingManager;
    public final AppOpenAdManager appOpenAdManager;
    public final RewardAdManager rewardAdManager;

    public UsageLimitService() {
        billingManager = BillingManager.Companion.getInstance(App.Dependencies.getAppContext());
        // The pro state is the billing manager's: a purchase found by billing makes the user pro.
        premiumActive = billingManager.proStatus;
        appOpenAdManager = new AppOpenAdManager();
        rewardAdManager = new RewardAdManager();
        // Each free counter is seeded with 5 only once, since its flag is saved right after; later
        // constructions keep the count that is left.
        if (!App.Dependencies.getSpUtils().prefs.getBoolean("FLOATING_REWARD", false)) {
            App.Dependencies.getSpUtils().saveInt("ads_floating_reward", 5);
            App.Dependencies.getSpUtils().editor.putBoolean("FLOATING_REWARD", true).apply();
        }
        if (!App.Dependencies.getSpUtils().prefs.getBoolean("DOWNLOAD_REWARD", false)) {
            App.Dependencies.getSpUtils().saveInt("ads_download_reward", 5);
            App.Dependencies.getSpUtils().editor.putBoolean("DOWNLOAD_REWARD", true).apply();
        }
        // configAds returns once the coroutine is launched, so the ads setup may still be running
        // when the billing connection starts.
        configAds();
        billingManager.initConnection();
    }

    /**
     * Starts the ads SDK on a background thread (UsageLimitConfigAds).
     */
    public final void configAds() {
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new UsageLimitConfigAds(this, null));
    }

    public final boolean canUseFeature(final RewardFeature feature) {
        // areEqual against TRUE lets both false and a null value fall through to the limits below.
        if (Intrinsics.areEqual(premiumActive.getValue(), Boolean.TRUE)) {
            return true;
        }
        final String lowerCase1 = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        final String lowerCase2 = Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT);
        // Both country and language must be ru; language ru with another country does not qualify.
        boolean isRussian = lowerCase1.equals("ru") && lowerCase2.equals("ru");
        // True when either manager holds a fresh ad; the rewarded manager is asked first.
        boolean isAnyAdAvailable =
                rewardAdManager.isAdAvailable() ? true :
                appOpenAdManager.isAdAvailable() ? true :
                false;
        // Users in the Russian locale are not limited when no ad can be shown.
        boolean shouldByPass2 = isRussian && !isAnyAdAvailable;

        if (shouldByPass2) return true;

        // With no current activity nothing is read or spent and the final line returns true,
        // because the subscription page needs an activity to start from.
        final Activity currentActivity = App.currentActivity;
        if (currentActivity != null) {
            final int reward = App.Dependencies.getSpUtils().prefs.getInt("ads_reward", 0);
            switch (feature) {
                // Spending order: free floating counter, then one ads_reward unit, then the
                // subscription page. Example: floating 0 and ads_reward 2 returns true and leaves
                // 1; with both at 0 the page opens and the result is false.
                case FLOATING: {
                    final int floatingReward = App.Dependencies.getSpUtils().prefs.getInt("ads_floating_reward", 0);
                    if (floatingReward <= 0) {
                        if (reward > 0) {
                            App.Dependencies.getSpUtils().saveInt("ads_reward", Math.max(0, reward - 1));
                            return true;
                        }
                        openSubscriptionPage(currentActivity, feature);
                        return false;
                    }
                    // A positive counter drops by one and break leads to the final return true;
                    // Math.max only guards the stored value against going below zero. Example: 5
                    // becomes 4.
                    App.Dependencies.getSpUtils().saveInt("ads_floating_reward", Math.max(0, floatingReward - 1));
                    break;

                }
                case EDIT: {
                    return true;

                }
                // Same order as FLOATING with its own counter; ads_reward is shared, so a unit
                // spent here is gone for floating too.
                case DOWNLOAD: {
                    final int downloadReward = App.Dependencies.getSpUtils().prefs.getInt("ads_download_reward", 0);
                    if (downloadReward <= 0) {
                        if (reward > 0) {
                            App.Dependencies.getSpUtils().saveInt("ads_reward", Math.max(0, reward - 1));
                            return true;
                        }
                        openSubscriptionPage(currentActivity, feature);
                        return false;
                    }
                    App.Dependencies.getSpUtils().saveInt("ads_download_reward", Math.max(0, downloadReward - 1));
                    break;

                }
                // Any other RewardFeature value throws rather than being allowed.
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        return true;

    }

    public final void openSubscriptionPage(final Activity activity, final RewardFeature feature) {
        Intent intent;
        String from;
        // Only FLOATING and the default branch start a rewarded-ad load; the default branch, which
        // DOWNLOAD takes, sends from as float, and EDIT sends edit.
        switch (feature) {
            case FLOATING: {
                rewardAdManager.loadAd(App.Dependencies.getAppContext());
                intent = new Intent(activity, AcSubscriptionPage.class);
                from = "float";

                break;
            }
            case EDIT: {
                intent = new Intent(activity, AcSubscriptionPage.class);
                from = "edit";

                break;
            }
            default:
                intent = new Intent(activity, AcSubscriptionPage.class);
                from = "float";

                rewardAdManager.loadAd(App.Dependencies.getAppContext());
        }
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    public interface FinishCallback {
        void onFinished();
    }

    /**
     * Holds one app-open ad and its load time; AppOpenAdListener clears ad and isShowing once the
     * ad is dismissed or fails to show.
     */
    public final class AppOpenAdManager {
        public long loadTime;
        public AppOpenAd ad;
        public boolean isLoading;
        public boolean isShowing;

        public AppOpenAdManager() {
        }

        public final boolean isAdAvailable() {
            // Example: 4 × 3,600,000 = 14,400,000 ms; a null ad is never available, whatever
            // loadTime holds.
            return ad != null && new Date().getTime() - loadTime < 4 /* 4 hours */ * 3600000L;
        }

        public final void loadAd(final Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // isLoading is set before the request and cleared by either callback, so calls made
            // while a request is pending start no second load.
            if (isLoading) {
                // A load is already in progress.
            } else if (isAdAvailable()) {
                // A fresh ad is already loaded.
            } else {
                isLoading = true;
                final AdRequest adRequest = new AdRequest.Builder().build();

                AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public final void onAdFailedToLoad(final LoadAdError error) {
                        // A failed load leaves any earlier ad in place, but such an ad already
                        // failed the age test, so the next call retries.
                        isLoading = false;
                        final String errorMessage = error.getMessage();

                        Log.d("Admob", "onAdFailedToLoad: " + errorMessage);
                    }

                    @Override
                    public final void onAdLoaded(final AppOpenAd aoAd) {
                        ad = aoAd;
                        isLoading = false;
                        loadTime = (new Date()).getTime();
                        Log.d("Admob", "onAdLoaded.");
                    }
                };

                AppOpenAd.load(context, "YOUR_APP_OPEN_AD_UNIT_ID", adRequest, loadCallback);
            }
        }
    }

    /**
     * Same pattern as AppOpenAdManager with a one-hour window; RewardAdListener clears rewardedAd
     * after dismissal or a failed show, letting the next loadAd proceed.
     */
    public final class RewardAdManager {
        public long loadTime;
        public boolean isLoading;
        public RewardedAd rewardedAd;

        public RewardAdManager() {
        }

        public final boolean isAdAvailable() {
            return rewardedAd != null && new Date().getTime() - loadTime < 1 /* 1 hour */ * 3600000L;
        }

        public final void loadAd(final Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (isLoading) {
                // A load is already in progress.
            } else if (isAdAvailable()) {
                // A fresh ad is still available.
            } else {
                isLoading = true;
                final AdRequest adRequest = new AdRequest.Builder().build();

                final String adUnitId = "YOUR_REWARDED_AD_UNIT_ID";

                final RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public final void onAdLoaded(final RewardedAd ad) {
                        Intrinsics.checkNotNullParameter(ad, "ad");

                        Log.d("AppRewardAdManager", "Ad was loaded.");
                        rewardedAd = ad;
                        loadTime = (new Date()).getTime();
                        isLoading = false;
                    }

                    @Override
                    public final void onAdFailedToLoad(final LoadAdError loadAdError) {
                        rewardedAd = null;
                        isLoading = false;
                    }
                };

                RewardedAd.load(context, adUnitId, adRequest, adLoadCallback);
            }
        }
    }

}
