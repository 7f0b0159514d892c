// Stand-in for Google Play Billing: the client that BillingClient.newBuilder(..).build() makes. It
// answers from StandInPlayStore (empty unless a test's own call fills it); a purchase flow ends
// unpaid (BILLING_UNAVAILABLE, no purchase). It makes no product, key or purchase by itself.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

final class StandInBillingClient extends BillingClient {
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    StandInBillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** Asked before the connection is up. */
    private BillingResult notReady() {
        return result(BillingResponseCode.BILLING_UNAVAILABLE);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // Setup always reports OK once the main looper runs this, and onBillingServiceDisconnected
        // is never called; the library client binds to the Play Store service and can report a
        // failure or a disconnection.
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(notReady(), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : StandInPlayStore.products()) {
            if (details.getType().equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) {
                found.add(details);
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onPurchaseHistoryResponse(notReady(), null));
            return;
        }
        List<PurchaseHistoryRecord> found = StandInPlayStore.history(skuType);
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), found));
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onQueryPurchasesResponse(notReady(), new ArrayList<>()));
            return;
        }
        List<Purchase> found = StandInPlayStore.purchases(skuType);
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No Play Store to pay in: the flow ends at once, unpaid, and the listener hears so.
        BillingResult unpaid = result(BillingResponseCode.BILLING_UNAVAILABLE);
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(unpaid, null));
        return unpaid;
    }
}
