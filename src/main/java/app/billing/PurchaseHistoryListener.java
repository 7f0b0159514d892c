package app.billing;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

import org.json.JSONObject;

import runtime.Checks;

import store.HistoryListener;

public final class PurchaseHistoryListener implements HistoryListener {
    public final BillingManager manager;

    public PurchaseHistoryListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onHistoryResponse(com.android.billingclient.api.c_2 billingResult, final List<PurchaseHistoryRecord> list) {
        try {
            Checks.checkParameterNotNull(billingResult, "result");
            manager.historyLoaded = true;
            if (list != null && !list.isEmpty()) {
                for (PurchaseHistoryRecord purchase : list) {
                    final JSONObject jsonObject = new JSONObject(purchase.a);
                    int purchaseState = jsonObject.optInt("purchaseState", 1);
                    if (purchaseState != 4 && Boolean.FALSE.equals(manager.proStatus.d())) {
                        manager.proStatus.j(Boolean.TRUE);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
