/*
 * Listener for the billing client's purchase updates. It sets the manager's proStatus LiveData to
 * true when an update carries a purchased item.
 */
package purchases;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import app.billing.BillingManager;

/**
 * Receives the end of a purchase flow: a completed (not pending) purchase makes the user pro.
 */
public final class PurchasesUpdatedHandler implements PurchasesUpdatedListener {
    public final BillingManager manager;

    public PurchasesUpdatedHandler(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A non-OK result, a user cancel included, or a null list leaves the pro state untouched.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped. setValue runs only while proStatus reads false, so a
            // second purchased item in the same list posts nothing more.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && Boolean.FALSE.equals(manager.proStatus.getValue())) {
                manager.proStatus.setValue(Boolean.TRUE);
            }
        }
    }
}
