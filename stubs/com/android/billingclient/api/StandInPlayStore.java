// Stand-in for the Play Store behind Google Play Billing (not a library class): what the
// stand-in BillingClient answers from. Empty; only a test's own call puts a product, a purchase
// or a history record here.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class StandInPlayStore {
    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<String> purchaseTypes = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<String> historyTypes = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> history = new ArrayList<>();

    private StandInPlayStore() {
    }

    public static synchronized void putProduct(SkuDetails details) {
        products.add(details);
    }

    public static synchronized void putPurchase(String skuType, Purchase purchase) {
        purchaseTypes.add(skuType);
        purchases.add(purchase);
    }

    public static synchronized void putHistory(String skuType, PurchaseHistoryRecord record) {
        historyTypes.add(skuType);
        history.add(record);
    }

    public static synchronized void clear() {
        products.clear();
        purchaseTypes.clear();
        purchases.clear();
        historyTypes.clear();
        history.clear();
    }

    static synchronized List<SkuDetails> products() {
        return new ArrayList<>(products);
    }

    static synchronized List<Purchase> purchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (int i = 0; i < purchases.size(); i++) {
            if (purchaseTypes.get(i).equals(skuType)) {
                found.add(purchases.get(i));
            }
        }
        return found;
    }

    static synchronized List<PurchaseHistoryRecord> history(String skuType) {
        List<PurchaseHistoryRecord> found = new ArrayList<>();
        for (int i = 0; i < history.size(); i++) {
            if (historyTypes.get(i).equals(skuType)) {
                found.add(history.get(i));
            }
        }
        return found;
    }
}
