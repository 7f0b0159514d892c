/*
 * An RxJava source that wraps one queryPurchasesAsync call. Each subscription starts a new query,
 * and its answer arrives later in the callback, which emits a single Boolean and then completes.
 */
package sources;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import app.billing.BillingManager;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Asks the billing client for the owned purchases of one product type ("inapp" or "subs") and
 * emits whether any of them is a completed (not pending) purchase.
 */
public final class PurchaseQuerySource implements ObservableOnSubscribe<Boolean> {
    public final BillingManager manager;
    public final String type;

    public PurchaseQuerySource(BillingManager manager, String type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        manager.getBillingClient().queryPurchasesAsync(type, (billingResult, purchases) -> {
            boolean owned = false;
            // A non-OK response emits false rather than an error.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : purchases) {
                    // One purchased item is enough; pending items leave owned false.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        owned = true;
                    }
                }
            }
            emitter.onNext(owned);
            // onComplete always follows the single onNext, so each subscriber sees exactly one
            // value.
            emitter.onComplete();
        });
    }
}
