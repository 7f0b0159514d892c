package com.pelberio.teleprompter.common;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.pelberio.teleprompter.App;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that starts the ads SDK for the given UsageLimitService and hands it an
 * init-complete listener that loads the service's ads. It has no suspension point, so it always
 * finishes in one call to invokeSuspend.
 */
@DebugMetadata(c = "com.pelberio.teleprompter.common.UsageLimitService$configAds$1", f = "UsageLimitService.kt", l = {}, m = "invokeSuspend")
public final class UsageLimitConfigAds extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final UsageLimitService service;

    public UsageLimitConfigAds(UsageLimitService usageLimitService, Continuation<? super UsageLimitConfigAds> completion) {
        super(2, (Continuation) completion);
        this.service = usageLimitService;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        UsageLimitConfigAds configAds = (UsageLimitConfigAds) (Object) create(scope, completion);
        Unit unit = Unit.INSTANCE;
        configAds.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each start gets a new instance bound to the same service, so no state from a previous
        // run carries over.
        return (Continuation<Unit>) (Continuation) new UsageLimitConfigAds(this.service, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Context appContext = App.appContext;
        Context context = App.Dependencies.getAppContext();
        UsageLimitService service = this.service;
        // Once the SDK is up, the ads that the limit rules look at are loaded.
        OnInitializationCompleteListener listener = status -> {
            service.appOpenAdManager.loadAd(context);
            service.rewardAdManager.loadAd(context);
        };
        MobileAds.initialize(context, listener);
        return Unit.INSTANCE;
    }
}
