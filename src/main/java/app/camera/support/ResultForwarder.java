package app.camera.support;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pelberio.teleprompter.ui.page.AcEnterMainPage;
import com.pelberio.teleprompter.ui.view.scrolltext.ScrollTextControllerPanelView;

import java.util.HashMap;
import java.util.List;

import app.billing.BillingManager;
import app.media.timer.RecordingListViewModel;
import app.util.MediaSaver;

import kotlin.jvm.functions.Function1;

/**
 * Forwards several callback interfaces to target; each method always casts target to one fixed
 * type: the edit-page result to AcEnterMainPage, product details to BillingManager, and LiveData
 * values to a Function1.
 */
public final class ResultForwarder implements ActivityResultCallback<ActivityResult>, Observer<Object>, SkuDetailsResponseListener {

    public final int kind;
    public final Object target;

    @Override
    public final void onActivityResult(ActivityResult result) {
        AcEnterMainPage page = (AcEnterMainPage)target;
        Intent data = result.getData();
        // Data is read only when the result code is RESULT_OK (-1) and both title and content
        // extras exist. The cached file list is refreshed before the prompt plays.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (data.hasExtra("title") && data.hasExtra("content")) {
                page.viewModel.getValue().files.setValue(MediaSaver.listCacheFiles());
                page.playPrompt(String.valueOf(data.getStringExtra("title")), String.valueOf(data.getStringExtra("content")));
            }
        }
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        BillingManager manager = (BillingManager)target;
        if (billingResult.getResponseCode() == 0 && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            for (SkuDetails details : skuDetailsList) {
                String sku = details.getSku();
                // Products with an empty productId are skipped.
                if (sku.length() != 0) {
                    MutableLiveData<HashMap<String, SkuDetails>> skuDetails = manager.skuDetailsMap;
                    HashMap<String, SkuDetails> known = skuDetails.getValue();
                    // Only add details for products that are not cached yet.
                    if ((known != null ? known.get(sku) : null) == null) {
                        HashMap<String, SkuDetails> updated = skuDetails.getValue();
                        if (updated != null) {
                            updated.put(sku, details);
                        }
                        // Called once for each newly cached product, not once per batch.
                        skuDetails.postValue(updated);
                    }
                }
            }
        }
    }

    @Override
    public final void onChanged(Object o) {
        Function1 callback = (Function1)target;
        int offset = ScrollTextControllerPanelView.DEFAULT_OFFSET;
        callback.invoke(o);
    }

    /**
     * The forwarder argument is stored as target for every method.
     */
    public ResultForwarder(int kind, Object forwarder){
        this.kind = kind;
        target = forwarder;
    }
}
