package app.camera.support;

import android.content.Intent;

import com.android.billingclient.api.SkuDetails;
import com.pelberio.teleprompter.ui.page.AcEnterMainPage;
import com.pelberio.teleprompter.ui.view.scrolltext.ScrollTextControllerPanelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import app.billing.BillingManager;
import app.media.timer.RecordingListViewModel;
import app.util.MediaSaver;

/**
 * Forwards several callback interfaces to target. Only c branches on kind; the other methods
 * always cast target to one fixed type.
 */
public final class ResultForwarder implements h1.b_2.c_2, androidx.activity.result.b_2, androidx.lifecycle.s_2, e6.b_2.a_2, y7.a_2{

    public final int kind;
    public final Object target;

    @Override
    public final Object c(h1.b_2.a_2 completer) {
        // kind values other than 0, 2 and 3, including 1, take the default branch.
        switch(kind){
            case 0 -> {
                s.u1_2 session = (s.u1_2)target;
                // The completer is stored while holding session.a.
                synchronized (session.a){
                    l7.a_2.o("Release completer expected to be null", session.n == null);
                    session.n = completer;
                }
                // The returned string only labels the completer.
                return "Release[session=" + session + "]";
            }
            case 2 -> {
                k9.a_2 nonCancellationPropagating = (k9.a_2)target;
                h0.f_2.f(false, nonCancellationPropagating, completer, ad.a_2.d());
                return "nonCancellationPropagating[" + nonCancellationPropagating + "]";
            }
            case 3 -> {
                ((n0.s_2.a_2)target).p = completer;
                return "SettableFuture hashCode: " + ((n0.s_2.a_2)target).hashCode();
            }
            default -> {
                ((y0.v_2.b_2)target).this$0.h.execute(
                        new s.p_2(
                           (y0.v_2.b_2)target, 8, completer
                        ));
                return "acquireBuffer";
            }
        }
    }

    @Override
    public final void a(Object o) {
        AcEnterMainPage page = (AcEnterMainPage)target;
        int i = AcEnterMainPage.DEFAULT_MODE;
        le.i_2.e(page, "this$0");
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) o;
        Intent data = result.s;
        // Data is read only when result.r is -1 and both title and content extras exist. The
        // cached file list is refreshed before the prompt plays.
        if (result.r == -1) {
            le.i_2.b(data);
            if (data.hasExtra("title") && data.hasExtra("content")) {
                ((RecordingListViewModel) page.viewModel.getValue()).files.j(MediaSaver.listCacheFiles());
                page.playPrompt(String.valueOf(data.getStringExtra("title")), String.valueOf(data.getStringExtra("content")));
            }
        }
    }

    public final void b(com.android.billingclient.api.c_2 billingResult, ArrayList skuDetailsList) {
        BillingManager manager = (BillingManager)target;
        le.i_2.e(manager, "this$0");
        le.i_2.e(billingResult, "billingResult");
        if (billingResult.a == 0 && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            // Every element must be SkuDetails, or the cast throws ClassCastException.
            for (SkuDetails details : (ArrayList<SkuDetails>) skuDetailsList) {
                String sku = details.b.optString("productId");
                // Products with an empty productId are skipped.
                if (sku.length() != 0) {
                    androidx.lifecycle.r_2<HashMap<String, SkuDetails>> skuDetails = manager.skuDetails;
                    HashMap<String, SkuDetails> known = skuDetails.d();
                    // Only add details for products that are not cached yet.
                    if ((known != null ? known.get(sku) : null) == null) {
                        HashMap<String, SkuDetails> updated = skuDetails.d();
                        if (updated != null) {
                            updated.put(sku, details);
                        }
                        // Called once for each newly cached product, not once per batch.
                        skuDetails.k(updated);
                    }
                }
            }
        }
    }

    @Override
    public final Object d() {
        return ((d6.c_2)target).d();
    }

    @Override
    public final void f(Object o) {
        ke.l_2 callback = (ke.l_2)target;
        int offset = ScrollTextControllerPanelView.DEFAULT_OFFSET;
        le.i_2.e(callback, "$tmp0");
        callback.d(o);
    }

    @Override
    public final Object i(y7.i_2 task) {
        y7.j_2 source = (y7.j_2)target;
        ExecutorService executor = z9.l0_2.a;
        // When l() is false and h() is null, source is left untouched.
        if (task.l()) {
            source.c(task.i());
        } else if (task.h() != null) {
            source.b(task.h());
        }
        return null;
    }

    /**
     * The forwarder argument is stored as target for every method.
     */
    public ResultForwarder(int kind, Object forwarder){
        this.kind = kind;
        target = forwarder;
    }
}
