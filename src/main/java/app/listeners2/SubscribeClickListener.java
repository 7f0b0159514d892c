package app.listeners2;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;
import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;
import com.google.android.gms.internal.play_billing.b4_2;
import com.google.android.gms.internal.play_billing.d4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.billing.BillingManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * Starts the Play billing purchase flow for the plan checked in the page's radio group.
 */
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
        // radioGroup is a late-initialized property, so a click before it is set throws instead of
        // starting a purchase.
        RadioGroup radioGroup = this$0.radioGroup;
        if (radioGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("radioGroup");
            throw null;
        }
        int checkedButtonId = radioGroup.getCheckedRadioButtonId();
        String str = "";
        // Each plan button maps to one product id. These strings must match the keys in
        // skuDetailsMap, or the lookup below finds nothing and the click does nothing.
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

        // If product details have not loaded yet, or the chosen product has none, the click is
        // ignored without feedback.
        HashMap<String, SkuDetails> skuDetailsMap = $billing.skuDetailsMap.d();
        if (skuDetailsMap == null) return;
        SkuDetails skuDetails = skuDetailsMap.get(str);
        if (skuDetails == null) return;
        // The list always holds exactly one non-null entry here. The checks below therefore pass,
        // and the multi-product block (n > 1) is skipped.
        ArrayList arrayList = new ArrayList();
        arrayList.add(skuDetails);
        if (arrayList.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            if (((SkuDetails) iterator.next()) == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        int n = arrayList.size();
        if (n > 1) {
            String string = ((SkuDetails) arrayList.get(0)).a();
            int index = 0;
            int listSize = arrayList.size();
            while (index < listSize) {
                SkuDetails skuDetails1 = (SkuDetails) arrayList.get(index);
                // A first product of type play_pass_subs exempts the whole list from the same-type
                // rule. Any single play_pass_subs entry is also exempt.
                if (!string.equals("play_pass_subs")) {
                    if (skuDetails1.a().equals("play_pass_subs") || string.equals(skuDetails1.a())) {
                        ++index;
                    } else {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                } else {
                    ++index;
                }
            }
            String string2 = ((SkuDetails) arrayList.get(0)).b.optString("packageName");
            int index2 = 0;
            int listSize1 = arrayList.size();
            while (index2 < listSize1) {
                SkuDetails skuDetails2 = (SkuDetails) arrayList.get(index2);
                if (!string.equals("play_pass_subs")) {
                    if (skuDetails2.a().equals("play_pass_subs") || string2.equals(skuDetails2.b.optString("packageName"))) {
                        ++index2;
                    } else {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                } else {
                    ++index2;
                }
            }
        }

        // Builds the billing flow parameters for the selected SKU
        b_2 params1 = new b_2();
        // This is true when the first product carries a non-empty packageName.
        params1.a = !arrayList.isEmpty() && !((SkuDetails) arrayList.get(0)).b.optString("packageName").isEmpty();
        params1.b = null;
        params1.c = null;
        // Both inputs are null, so both flags are false and the exception below cannot fire.
        boolean hasOldSku = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
        if (hasOldSku && hasExternalTransactionId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }

        // No upgrade or replacement data is attached: references are null and numeric fields are
        // 0.
        b_2.b_3 obfuscate = new b_2.b_3();
        obfuscate.a = null;
        obfuscate.c = 0;
        obfuscate.d = 0;
        obfuscate.b = null;
        params1.d = obfuscate;

        // The params get their own list instance, separate from the one built above.
        params1.f = new ArrayList(arrayList);
        params1.g = false;
        b4_2 unused = d4.s;
        params1.e = com.google.android.gms.internal.play_billing.b_2.v;
        // This launches the purchase screen, with the subscription page as the host.
        billing.getBillingClient().c(this$0, params1);
    }
}
