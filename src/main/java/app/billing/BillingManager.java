package app.billing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import androidx.activity.o_2;
import androidx.lifecycle.r_2;

import app.camera.support.ResultForwarder;

import com.android.billingclient.api.SkuDetails;
import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.R;
import com.google.android.gms.internal.ads.bv;

import combining.FunctionAdapters;

import core.LazyValue;
import core.NoValue;

import functions.NullaryFunction;
import functions.UnaryFunction;

import java.util.ArrayList;
import java.util.HashMap;

import lambdas.FunctionConsumer;

import mainthread.LooperScheduler;
import mainthread.MainThread;

import observers.CallbackObserver;

import operators.CombinedObservable;
import operators.ObserveOnObservable;
import operators.SourceObservable;
import operators.SubscribeOnObservable;

import purchases.PurchasesUpdatedHandler;

import runtime.Checks;
import runtime.LambdaBase;

import schedulers.Schedulers;

import sources.PurchaseQuerySource;

import store.ConnectionListener;
import store.SkuQuery;
import store.StoreClient;

import streams.Scheduler;
import streams.Stream;
import streams.StreamSource;
import streams.Streams;

import util.ScreenResizer;

public final class BillingManager {

    @SuppressLint("StaticFieldLeak")
    public static volatile BillingManager instance;

    public r_2<Boolean> proStatus;

    public final Context context;

    public final r_2<HashMap<String, SkuDetails>> skuDetailsMap;

    public boolean historyLoaded;

    public final PurchasesUpdatedHandler purchaseListener;

    public final LazyValue billingClient;

    public static final Companion Companion = new Companion();

    public static final ArrayList<String> PRODUCT_IDS = o_2.j(new String[]{"one_time_purchase", "monthly_pro",
            "yearly_pro", "remove_ads"});

    public BillingManager(Context context) {
        this.context = context;
        proStatus = new r_2<>(Boolean.FALSE);
        skuDetailsMap = new r_2<>(new HashMap());
        purchaseListener = new PurchasesUpdatedHandler(1, this);
        // creates the store client on first use
        final class ClientFactory extends LambdaBase implements NullaryFunction {
            @Override
            public final Object invoke() {
                BillingManager manager = BillingManager.this;
                Context appContext = manager.context;
                if (appContext == null) {
                    throw new IllegalArgumentException("Please provide a valid Context.");
                }
                PurchasesUpdatedHandler listener = manager.purchaseListener;
                if (listener == null) {
                    throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
                }
                return new com.android.billingclient.api.a_2(appContext, listener);
            }

            public ClientFactory() {
                super(0);
            }
        }
        billingClient = new LazyValue<>(new ClientFactory());
    }

    public final StoreClient getBillingClient() {
        return (StoreClient) billingClient.getValue();
    }

    public final void initConnection() {
        if (getBillingClient().isReady()) {
            if (!this.historyLoaded) {
                return;
            }
            HashMap<String, SkuDetails> map = this.skuDetailsMap.d();
            if (map != null && !map.isEmpty()) {
                return;
            }
        }
        getBillingClient().startConnection(new Initializer());
    }

    public final void queryPurchasesAsync(String type, ArrayList list) {
        SkuQuery query = new SkuQuery();
        query.type = type;
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(list);
        query.skuList = arrayList;
        getBillingClient().querySkuDetails(query, new ResultForwarder(5, this));
    }

    @SuppressLint("CheckResult")
    public final void restorePurchases(final boolean z) {
        if (z) {
            Toast.makeText(App.Companion.getAppContext(), this.context.getString(R.string.str_restoring), Toast.LENGTH_LONG).show();
        }
        if (!Boolean.TRUE.equals(this.proStatus.d()) || !z) {
            PurchaseQuerySource inAppSource = new PurchaseQuerySource(this, "inapp");
            SourceObservable inAppPurchases = new SourceObservable<>(inAppSource);
            SourceObservable subscriptions = new SourceObservable<>(new PurchaseQuerySource(this, "subs"));
            FunctionAdapters.ArrayFunction combiner = new FunctionAdapters.ArrayFunction<>(new bv());
            int bufferSize = Streams.BUFFER_SIZE;
            StreamSource[] sources = {inAppPurchases, subscriptions};
            ScreenResizer.requirePositive(bufferSize);
            CombinedObservable combined = new CombinedObservable<>(sources, combiner, bufferSize);
            Scheduler scheduler = Schedulers.DEFAULT;
            if (scheduler == null) {
                throw new NullPointerException("scheduler is null");
            }
            SubscribeOnObservable subscribed = new SubscribeOnObservable<>(combined, scheduler);
            LooperScheduler mainScheduler = MainThread.SCHEDULER;
            if (mainScheduler == null) {
                throw new NullPointerException("scheduler == null");
            }
            ScreenResizer.requirePositive(bufferSize);
            Stream observed = new ObserveOnObservable<>(subscribed, mainScheduler, bufferSize);

            final class PurchaseResultHandler extends LambdaBase implements UnaryFunction {
                @Override
                public Object invoke(Object obj) {
                    Boolean success = (Boolean) obj;
                    if (Boolean.TRUE.equals(success)) {
                        if (Boolean.FALSE.equals(proStatus.d())) {
                            proStatus.j(Boolean.TRUE);
                        }
                        if (z) {
                            Toast.makeText(App.Companion.getAppContext(), context.getString(R.string.restore_purchase_success), Toast.LENGTH_SHORT).show();
                        }
                    } else if (z) {
                        Toast.makeText(App.Companion.getAppContext(), context.getString(R.string.restore_purchase_failed), Toast.LENGTH_SHORT).show();
                    }
                    return NoValue.INSTANCE;
                }

                public PurchaseResultHandler() {
                    super(1);
                }
            }

            FunctionConsumer resultConsumer = new FunctionConsumer(new PurchaseResultHandler());
            ConsumerAdapter errorConsumer = new ConsumerAdapter(ErrorIgnorer.INSTANCE, 0);
            observed.subscribe(new CallbackObserver<>(resultConsumer, errorConsumer));
        } else {
            Toast.makeText(App.Companion.getAppContext(), this.context.getString(R.string.restore_purchase_success), Toast.LENGTH_SHORT).show();
        }
    }

    public static final class Companion {
        public final BillingManager getInstance(Context context) {
            BillingManager current = BillingManager.instance;
            if (current != null) {
                return current;
            }
            BillingManager created;
            synchronized (this) {
                created = BillingManager.instance;
                if (created == null) {
                    created = new BillingManager(context);
                    BillingManager.instance = created;
                }
            }
            return created;
        }
    }

    public static final class ErrorIgnorer extends LambdaBase implements UnaryFunction {
        public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

        public ErrorIgnorer() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            Throwable it = (Throwable) obj;
            return NoValue.INSTANCE;
        }
    }

    public class Initializer implements ConnectionListener {
        @Override
        public final void onSetupFinished(com.android.billingclient.api.c_2 billingResult) {
            Checks.checkParameterNotNull(billingResult, "billingResult");
            if (billingResult.a == 0) {
                queryPurchasesAsync("subs", PRODUCT_IDS);
                queryPurchasesAsync("inapp", PRODUCT_IDS);
                getBillingClient().queryPurchaseHistory(new PurchaseHistoryListener(BillingManager.this));
            }
            restorePurchases(false);
        }

        @Override
        public void onDisconnected() {
        }
    }
}
