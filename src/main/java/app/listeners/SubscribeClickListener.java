/*
 * Starts a purchase for the plan chosen on the subscription page. onClick maps the checked radio
 * button to a product id and looks that id up in the billing manager's SkuDetails map. It then
 * launches the Play billing flow from the page. If the map or that product's details have not been
 * loaded yet, the click does nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.RadioGroup;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;

import java.util.HashMap;

import app.billing.BillingManager;
import kotlin.jvm.internal.Intrinsics;

public final class SubscribeClickListener implements View.OnClickListener {
    public final AcSubscriptionPage page;
    public final BillingManager billing;

    public SubscribeClickListener(AcSubscriptionPage page, BillingManager billing) {
        this.page = page;
        this.billing = billing;
    }

    @Override
    public final void onClick(View view) {
        AcSubscriptionPage this$0 = this.page;
        int i = AcSubscriptionPage.DEFAULT_MODE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        BillingManager $billing = this.billing;
        Intrinsics.checkNotNullParameter($billing, "$billing");
        // radioGroup must be initialized before any click, or an
        // UninitializedPropertyAccessException is thrown.
        RadioGroup radioGroup = this$0.radioGroup;
        if (radioGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
            throw null;
        }
        int checkedButtonId = radioGroup.getCheckedRadioButtonId();
        String str = "";
        // For example, sub_month gives monthly_pro, sub_year gives yearly_pro and sub_forever
        // gives one_time_purchase.
        if (checkedButtonId != R.id.sub_forever) {
            if (checkedButtonId != R.id.sub_month) {
                if (checkedButtonId == R.id.sub_year) {
                    BillingManager.Companion companion = BillingManager.Companion;
                    str = "yearly_pro";
                }
            } else {
                BillingManager.Companion companion2 = BillingManager.Companion;
                str = "monthly_pro";
            }
        } else {
            BillingManager.Companion companion3 = BillingManager.Companion;
            str = "one_time_purchase";
        }

        // Reads the LiveData's current value, so the details must already have been queried; a
        // null map ends the click with no message to the user.
        HashMap<String, SkuDetails> skuDetailsMap = $billing.skuDetailsMap.getValue();
        if (skuDetailsMap == null) return;
        SkuDetails skuDetails = skuDetailsMap.get(str);
        if (skuDetails == null) return;
        BillingFlowParams params1 = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        // launchBillingFlow needs an Activity, so the page itself is passed. The purchase result
        // is not handled in this listener.
        billing.getBillingClient().launchBillingFlow(this$0, params1);
    }
}
