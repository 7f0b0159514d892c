/*
 * Drives the launcher, the Pro page and UsageLimitService under Robolectric to check prices,
 * purchase restore, reward ads and the free-use limits. Every test calls startApp first, which
 * waits until the billing manager has loaded purchase history. openProPageByLimit then empties the
 * reward balances so that a DOWNLOAD check is refused, and the limit service starts
 * AcSubscriptionPage from the launcher with from set to "float". Balances are read and set in the
 * app's own SharedPreferences under ads_download_reward, ads_floating_reward and ads_reward, the
 * same values the limit service spends.
 */
package com.pelberio.teleprompter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.StandInPlayStore;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAdServer;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.pelberio.teleprompter.common.UsageLimitService;
import com.pelberio.teleprompter.ui.page.AcEnterMainPage;
import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;


import feature.RewardFeature;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20-22: the Pro page, billing (stand-in store), reward ads (stand-in ad server) and the usage limits. */
@RunWith(RobolectricTestRunner.class)
public class ProLimitsTest {
    /**
     * The launcher activity, kept because the limit service starts the Pro page from it, so
     * shadowOf(home) holds that intent.
     */
    private Activity home;

    /** Robolectric keeps statics between tests: the next test's app starts as a new process. */
    @After
    public void freshStart() {
        AppTestSupport.freshStart();
    }

    /** The launcher page in front; the app starts billing and ads with its limit service. */
    private UsageLimitService startApp() {
        home = Robolectric.buildActivity(AcEnterMainPage.class).setup().get();
        UsageLimitService service = App.Dependencies.getLimitService();
        // Waits for historyLoaded so the limit checks and restore steps that follow do not run
        // while billing is still starting.
        AppTestSupport.idleUntil(() -> service.billingManager.historyLoaded);
        return service;
    }

    /** The Pro page as the limit rule opens it (the intent the app started). */
    private AcSubscriptionPage openProPageByLimit(UsageLimitService service) {
        // With no free downloads and no general reward left, DOWNLOAD is refused, and the refusal
        // starts the Pro page; commit writes at once, so the check on the next line already sees
        // both zeros.
        prefs().edit().putInt("ads_download_reward", 0).putInt("ads_reward", 0).commit();
        assertFalse(service.canUseFeature(RewardFeature.DOWNLOAD));
        // getNextStartedActivity takes the oldest intent the launcher recorded, which must be the
        // Pro page started by the refused check.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AcSubscriptionPage.class.getName(), intent.getComponent().getClassName());
        assertEquals("float", intent.getStringExtra("from"));
        // The page is built from the recorded intent so it receives from=float, and idling the
        // main looper lets its posted work run before the test reads the views.
        AcSubscriptionPage page = Robolectric.buildActivity(AcSubscriptionPage.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void proPageShowsPricesAndContinueEndsUnpaid() throws Exception {
        UsageLimitService service = startApp();
        // the store gets its products after the app's start; the app's refresh (as the settings page does) fetches them
        StandInPlayStore.putProduct(new SkuDetails("{\"productId\":\"yearly_pro\",\"type\":\"subs\",\"price\":\"$19.99\"}"));
        StandInPlayStore.putProduct(new SkuDetails("{\"productId\":\"monthly_pro\",\"type\":\"subs\",\"price\":\"$2.99\"}"));
        StandInPlayStore.putProduct(new SkuDetails("{\"productId\":\"one_time_purchase\",\"type\":\"inapp\",\"price\":\"$39.99\"}"));
        // The products were added after start-up, so the connection is run again and the test
        // waits until skuDetailsMap holds all three before opening the page.
        service.billingManager.initConnection();
        AppTestSupport.idleUntil(() -> service.billingManager.skuDetailsMap.getValue().size() == 3);
        AcSubscriptionPage page = openProPageByLimit(service);
        assertEquals("Yearly\n$19.99/Year", text(page, R.id.sub_year));
        assertEquals("Monthly\n$2.99/Month", text(page, R.id.sub_month));
        // The one-time label has no period after its price, unlike the two subscription labels.
        assertEquals("One-time purchase\n$39.99", text(page, R.id.sub_forever));
        // the title block, on the header's bottom, stands clear of Continue and Restore
        ImageView header = page.findViewById(R.id.sub_bg);
        // The title's place depends on the header image, so the test waits until it has a drawable
        // and no pending layout before measuring.
        AppTestSupport.idleUntil(() -> header.getDrawable() != null && !header.isLayoutRequested());
        // findText returns the "Teleprompter Pro" TextView; its parent is the title block whose
        // top and bottom are checked against the Continue button.
        View title = (View) findText((ViewGroup) page.getWindow().getDecorView(), "Teleprompter Pro").getParent();
        assertTrue(title.getTop() >= 0 && title.getBottom() <= page.findViewById(R.id.sub_continue).getTop());
        // Yearly starts checked and shows the auto-renew note; picking the one-time purchase hides
        // it.
        assertTrue(((RadioButton) page.findViewById(R.id.sub_year)).isChecked());
        assertEquals(View.VISIBLE, page.findViewById(R.id.sub_auto_renew_text).getVisibility());
        ((RadioButton) page.findViewById(R.id.sub_forever)).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.sub_auto_renew_text).getVisibility());

        // Continue with no purchase made leaves premiumActive false, the page open, and DOWNLOAD
        // still refused because both balances are still zero.
        page.findViewById(R.id.sub_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, service.premiumActive.getValue());
        assertFalse(page.isFinishing());
        assertFalse(service.canUseFeature(RewardFeature.DOWNLOAD));
    }

    @Test
    public void restoreWithoutPurchaseFails() {
        AcSubscriptionPage page = openProPageByLimit(startApp());
        // The store holds no purchase here, so restore ends with the failure toast and the page
        // stays open.
        page.findViewById(R.id.sub_restore).performClick();
        AppTestSupport.idleUntil(() -> "No purchase to restore".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void restoreWithPurchaseMakesProClosesPageAndLiftsLimits() throws Exception {
        UsageLimitService service = startApp();
        AcSubscriptionPage page = openProPageByLimit(service);
        // The monthly subscription goes into StandInPlayStore only after the page opened, so only
        // the restore query can find it.
        StandInPlayStore.putPurchase(BillingClient.SkuType.SUBS,
                new Purchase("{\"productId\":\"monthly_pro\",\"purchaseState\":0}", "signature"));
        page.findViewById(R.id.sub_restore).performClick();
        // The first toast is shown at once on click; the test then waits for the second, which
        // comes after the store answers.
        assertEquals("Restoring purchases…", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idleUntil(() -> "Purchases restored".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Boolean.TRUE, service.premiumActive.getValue());
        assertTrue(page.isFinishing());
        // With Pro active, DOWNLOAD and FLOATING pass without spending: ads_download_reward is
        // still 0 after the DOWNLOAD check.
        assertTrue(service.canUseFeature(RewardFeature.DOWNLOAD));
        assertTrue(service.canUseFeature(RewardFeature.FLOATING));
        assertEquals(0, prefs().getInt("ads_download_reward", -1));
    }

    @Test
    public void limitRulesFreeUsesThenBalanceThenProPage() {
        UsageLimitService service = startApp();
        // Each feature has its own free counter: five FLOATING uses take ads_floating_reward to 0,
        // while ads_download_reward stays at 5.
        for (int i = 0; i < 5; i++) {
            assertTrue(service.canUseFeature(RewardFeature.FLOATING));
        }
        assertEquals(0, prefs().getInt("ads_floating_reward", -1));
        assertEquals(5, prefs().getInt("ads_download_reward", -1));
        // Once the free floating uses are spent, the general ads_reward balance pays: 2 covers two
        // more uses and ends at 0, and no page is started yet.
        prefs().edit().putInt("ads_reward", 2).commit();
        assertTrue(service.canUseFeature(RewardFeature.FLOATING));
        assertTrue(service.canUseFeature(RewardFeature.FLOATING));
        assertEquals(0, prefs().getInt("ads_reward", -1));
        assertNull(shadowOf(home).getNextStartedActivity());
        // The third use with every balance at zero is refused and starts the Pro page.
        assertFalse(service.canUseFeature(RewardFeature.FLOATING));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AcSubscriptionPage.class.getName(), intent.getComponent().getClassName());
        // the editor's text length (TEXTLIMIT) is never limited and spends nothing
        assertTrue(service.canUseFeature(RewardFeature.EDIT));
        // All the floating uses above and the EDIT check leave the download counter at 5.
        assertEquals(5, prefs().getInt("ads_download_reward", -1));
    }

    @Test
    public void rewardGrantedByAnAdAddsToTheBalance() {
        TestRewardedAd ad = new TestRewardedAd();
        // The ad is handed over before startApp so that the ad load the app starts can return it.
        StandInAdServer.supplyRewardedAd(ad);
        UsageLimitService service = startApp();
        AcSubscriptionPage page = openProPageByLimit(service);
        TextView watchAds = findText((ViewGroup) page.getWindow().getDecorView(), "Watch an ad: +1 use");
        assertNotNull(watchAds);
        // Each pass clicks "Watch an ad" while no ad is available and stops once rewardAdManager
        // reports one, so the later click is sure to show it.
        AppTestSupport.idleUntil(() -> {
            if (!service.rewardAdManager.isAdAvailable()) {
                watchAds.performClick();
            }
            return service.rewardAdManager.isAdAvailable();
        });
        // TestRewardedAd grants its reward and is dismissed within show, so ads_reward is 1 and
        // the page is finishing as soon as the click returns.
        watchAds.performClick();
        assertTrue(ad.shown);
        assertEquals(1, prefs().getInt("ads_reward", -1));
        assertTrue(page.isFinishing());
        // Free downloads are 0 here, so this DOWNLOAD check spends the earned reward, taking
        // ads_reward from 1 to 0.
        assertTrue(service.canUseFeature(RewardFeature.DOWNLOAD));
        assertEquals(0, prefs().getInt("ads_reward", -1));
    }

    /** A filled rewarded ad that the test supplies: showing it grants one reward, then it is dismissed. */
    private static final class TestRewardedAd extends RewardedAd {
        /**
         * Set by the app through setFullScreenContentCallback; show dereferences it, so it must be
         * set before show is called.
         */
        FullScreenContentCallback callback;
        boolean shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            shown = true;
            callback.onAdShowedFullScreenContent();
            // The calls run in a watched ad's order: shown, reward earned, dismissed, all on the
            // caller's thread.
            listener.onUserEarnedReward(new RewardItem() {
            });
            callback.onAdDismissedFullScreenContent();
        }
    }

    private static SharedPreferences prefs() {
        // The same preferences the limit service reads and writes, so tests can seed balances and
        // check what was spent.
        return App.Dependencies.getSpUtils().prefs;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text matches, or
     * null if none does; contentEquals also matches styled text.
     */
    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
