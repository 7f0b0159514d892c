/*
 * Tracks whether the user owns any pro product through the Play Billing client and exposes it as
 * LiveData. One shared instance comes from Companion.getInstance, and the BillingClient is built
 * lazily with the purchase listener attached. initConnection starts a connection; Initializer then
 * queries SKU details for both product types, loads in-app purchase history and runs a silent
 * restore. restorePurchases queries owned in-app and subscription purchases together on an IO
 * thread and sets proStatus to true on the main thread when either reports ownership.
 */
package app.billing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.camera.support.ResultForwarder;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import purchases.PurchasesUpdatedHandler;

import sources.PurchaseQuerySource;

public final class BillingManager {

    /**
     * Set through double-checked locking in Companion.getInstance; volatile so other threads see a
     * fully constructed manager. The static reference keeps the stored Context alive for the life
     * of the process.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile BillingManager instance;

    /**
     * Starts false; the code here only ever changes it to true, never back to false.
     */
    public MutableLiveData<Boolean> proStatus;

    public final Context context;

    /**
     * Starts as an empty map; initConnection reconnects while it is null or empty.
     */
    public final MutableLiveData<HashMap<String, SkuDetails>> skuDetailsMap;

    /**
     * Set by PurchaseHistoryListener when a history response arrives; until then initConnection
     * keeps reconnecting.
     */
    public boolean historyLoaded;

    public final PurchasesUpdatedHandler purchaseListener;

    public final Lazy<BillingClient> billingClient;

    public static final Companion Companion = new Companion();

    /**
     * The same list is sent in both the subscription and the in-app detail queries.
     */
    public static final ArrayList<String> PRODUCT_IDS = CollectionsKt.arrayListOf(new String[]{"one_time_purchase", "monthly_pro",
            "yearly_pro", "remove_ads"});

    public BillingManager(Context context) {
        this.context = context;
        proStatus = new MutableLiveData<>(Boolean.FALSE);
        skuDetailsMap = new MutableLiveData<>(new HashMap());
        purchaseListener = new PurchasesUpdatedHandler(this);
        // creates the store client on first use
        final class ClientFactory extends Lambda<BillingClient> implements Function0<BillingClient> {
            @Override
            public final BillingClient invoke() {
                BillingManager manager = BillingManager.this;
                return BillingClient.newBuilder(manager.context).setListener(manager.purchaseListener)
                        .enablePendingPurchases().build();
            }

            public ClientFactory() {
                super(0);
            }
        }
        // Kotlin's lazy defaults to synchronized initialization, so concurrent first calls build
        // only one client.
        billingClient = LazyKt.lazy(new ClientFactory());
    }

    public final BillingClient getBillingClient() {
        return billingClient.getValue();
    }

    /**
     * Skips reconnecting only when the client is ready, history has loaded and SKU details are
     * non-empty. Any missing piece starts a new connection, whose setup reruns all queries.
     */
    public final void initConnection() {
        if (getBillingClient().isReady()) {
            if (!this.historyLoaded) {
                return;
            }
            HashMap<String, SkuDetails> map = this.skuDetailsMap.getValue();
            if (map != null && !map.isEmpty()) {
                return;
            }
        }
        getBillingClient().startConnection(new Initializer());
    }

    /**
     * Copies the ids into a fresh list before building the params; the detail response goes to a
     * ResultForwarder built with mode 5 and this manager.
     */
    public final void queryPurchasesAsync(String type, ArrayList list) {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(list);
        SkuDetailsParams query = SkuDetailsParams.newBuilder().setType(type).setSkusList(arrayList).build();
        getBillingClient().querySkuDetailsAsync(query, new ResultForwarder(5, this));
    }

    /**
     * z marks a restore the user started and controls every toast. When z is true and pro is
     * already known, no query runs and only the success toast appears.
     */
    @SuppressLint("CheckResult")
    public final void restorePurchases(final boolean z) {
        if (z) {
            Toast.makeText(App.Dependencies.getAppContext(), this.context.getString(R.string.str_restoring), Toast.LENGTH_LONG).show();
        }
        if (!Boolean.TRUE.equals(this.proStatus.getValue()) || !z) {
            PurchaseQuerySource inAppSource = new PurchaseQuerySource(this, "inapp");
            Observable<Boolean> inAppPurchases = Observable.create(inAppSource);
            Observable<Boolean> subscriptions = Observable.create(new PurchaseQuerySource(this, "subs"));
            // Pro when either product type has an owned purchase.
            Observable<Boolean> observed = Observable.zip(inAppPurchases, subscriptions, (inApp, subs) -> inApp || subs)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            // Promotes proStatus to true on ownership; a false result never demotes it, and it
            // shows a failure toast only when z is true.
            final class PurchaseResultHandler extends Lambda implements Function1 {
                @Override
                public Object invoke(Object obj) {
                    Boolean success = (Boolean) obj;
                    if (Boolean.TRUE.equals(success)) {
                        if (Boolean.FALSE.equals(proStatus.getValue())) {
                            proStatus.setValue(Boolean.TRUE);
                        }
                        if (z) {
                            Toast.makeText(App.Dependencies.getAppContext(), context.getString(R.string.restore_purchase_success), Toast.LENGTH_SHORT).show();
                        }
                    } else if (z) {
                        Toast.makeText(App.Dependencies.getAppContext(), context.getString(R.string.restore_purchase_failed), Toast.LENGTH_SHORT).show();
                    }
                    return Unit.INSTANCE;
                }

                public PurchaseResultHandler() {
                    super(1);
                }
            }

            ConsumerAdapter resultConsumer = new ConsumerAdapter(new PurchaseResultHandler(), 0);
            // Errors from either query are swallowed, so a failed restore shows no toast at all.
            ConsumerAdapter errorConsumer = new ConsumerAdapter(ErrorIgnorer.INSTANCE, 0);
            observed.subscribe(resultConsumer, errorConsumer);
        } else {
            Toast.makeText(App.Dependencies.getAppContext(), this.context.getString(R.string.restore_purchase_success), Toast.LENGTH_SHORT).show();
        }
    }

    public static final class Companion {
        // static so that Kotlin callers reach it as BillingManager.Companion.getInstance(..)
        public static BillingManager getInstance(Context context) {
            // Double-checked locking: the unlocked read serves the common case, and the second
            // read under the lock stops two threads from each creating a manager. The first
            // caller's context is kept for the life of the instance.
            BillingManager current = BillingManager.instance;
            if (current != null) {
                return current;
            }
            BillingManager created;
            synchronized (Companion.class) {
                created = BillingManager.instance;
                if (created == null) {
                    created = new BillingManager(context);
                    BillingManager.instance = created;
                }
            }
            return created;
        }
    }

    /**
     * Discards the throwable and returns Unit.
     */
    public static final class ErrorIgnorer extends Lambda implements Function1 {
        public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

        public ErrorIgnorer() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            Throwable it = (Throwable) obj;
            return Unit.INSTANCE;
        }
    }

    /**
     * Runs the initial queries when setup succeeds; restorePurchases(false) runs whatever the
     * response code, without toasts.
     */
    public class Initializer implements BillingClientStateListener {
        @Override
        public final void onBillingSetupFinished(BillingResult billingResult) {
            Intrinsics.checkNotNullParameter(billingResult, "billingResult");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                queryPurchasesAsync("subs", PRODUCT_IDS);
                queryPurchasesAsync("inapp", PRODUCT_IDS);
                getBillingClient().queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryListener(BillingManager.this));
            }
            restorePurchases(false);
        }

        /**
         * Nothing is retried here; a reconnect happens only through a later initConnection call.
         */
        @Override
        public void onBillingServiceDisconnected() {
        }
    }
}
