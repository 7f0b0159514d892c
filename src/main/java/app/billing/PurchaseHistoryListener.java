/*
 * Handles the billing client's purchase history response for BillingManager. It marks history as
 * loaded and sets proStatus to true when any record's purchaseState is not 4.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseHistoryListener implements PurchaseHistoryResponseListener {
    public final BillingManager manager;

    public PurchaseHistoryListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, final List<PurchaseHistoryRecord> list) {
        try {
            Intrinsics.checkNotNullParameter(billingResult, "result");
            // Set before the list is examined, so even a null or empty history counts as loaded
            // and stops initConnection reconnecting for it.
            manager.historyLoaded = true;
            if (list != null && !list.isEmpty()) {
                for (PurchaseHistoryRecord purchase : list) {
                    final JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                    // A record without purchaseState is read as state 1, so it grants pro.
                    int purchaseState = jsonObject.optInt("purchaseState", 1);
                    // Once proStatus is true this check fails, so it is set at most once per
                    // response.
                    if (purchaseState != 4 && Boolean.FALSE.equals(manager.proStatus.getValue())) {
                        manager.proStatus.setValue(Boolean.TRUE);
                    }
                }
            }
        } catch (Throwable thrown) {
            // JSON parse failures and any other throwable propagate unchanged to the caller.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is rethrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
