package com.pelberio.teleprompter.common;

import ads.InitCompleteListener;

import ae.i_2;

import android.content.Context;
import android.os.RemoteException;

import com.pelberio.teleprompter.App;
import com.google.android.gms.internal.ads.au;
import com.google.android.gms.internal.ads.b30;
import com.google.android.gms.internal.ads.em;
import com.google.android.gms.internal.ads.kk;
import com.google.android.gms.internal.ads.v20;
import com.google.android.gms.internal.ads.vk;

import ee.g_2;

import ke.p_2;

import o6.n2_2;
import o6.p2_2;
import o6.q2_2;
import o6.r_2;

import tasks.BackgroundInitTask;

import ue.x_2;

/**
 * Coroutine body that starts the ads SDK for the given UsageLimitService and hands it an
 * InitCompleteListener. It has no suspension point, so it always finishes in one call to h.
 */
@ee.e(c = "com.pelberio.teleprompter.common.UsageLimitService$configAds$1", f = "UsageLimitService.kt", l = {}, m = "invokeSuspend")
public final class UsageLimitConfigAds extends g_2 implements p_2 {
    public final UsageLimitService service;

    public UsageLimitConfigAds(UsageLimitService usageLimitService, ce.d_2<? super UsageLimitConfigAds> completion) {
        super(completion);
        this.service = usageLimitService;
    }

    @Override
    public final Object c(Object scope, Object completion) {
        UsageLimitConfigAds configAds = (UsageLimitConfigAds) (Object) d((x_2) scope, (ce.d_2) completion);
        i_2 unit = i_2.a;
        configAds.h(unit);
        return unit;
    }

    @Override
    public final ce.d_2<i_2> d(Object value, ce.d_2<?> completion) {
        // Each start gets a new instance bound to the same service, so no state from a previous
        // run carries over.
        return (ce.d_2<i_2>) (ce.d_2) new UsageLimitConfigAds(this.service, (ce.d_2) completion);
    }

    @Override
    public final Object h(Object result) {
        de.a_2 suspended = de.a_2.COROUTINE_SUSPENDED;
        ae.e.b(result);
        Context appContext = App.appContext;
        Context context = App.Companion.getAppContext();
        UsageLimitService service = this.service;
        InitCompleteListener listener = new InitCompleteListener(service);
        q2_2 settings = q2_2.c();
        Object lock;
        lock = settings.a;
        // Start the ads SDK once; listeners that arrive while it is starting are queued
        done: {
            initialize: {
                synchronized (lock) {
                    // Three outcomes under lock a: while c is set the listener is only queued in
                    // b; if neither c nor d is set, c is set, the listener is queued and this call
                    // goes on to initialize; otherwise the listener is called at once with
                    // settings.b().
                    if (settings.c) {
                        settings.b.add(listener);
                    } else {
                        if (!settings.d) {
                            settings.c = true;
                            settings.b.add(listener);
                            break initialize;
                        }
                        listener.a(settings.b());
                    }
                    break done;
                }
            }
            // Startup runs under lock e, after lock a is released, so listeners queued at the same
            // time are not blocked by SDK startup.
            synchronized (settings.e) {
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    settings.a(context);
                    settings.f.S0(new p2_2(settings));
                    settings.f.t2(new au());
                    settings.g.getClass();
                    settings.g.getClass();
                } catch (RemoteException ex) {
                    // A RemoteException is only logged; vk.a and the thread choice below still
                    // run.
                    b30.h("MobileAdsSettingManager initialization failed", ex);
                }
                vk.a(context);
                threadChosen: {
                    // The background executor v20.a is used only when em.a and flag w9 are both
                    // on. v20.b is used when em.b and w9 are on. Every other case initializes on
                    // the calling thread.
                    if ((Boolean) em.a.d()) {
                        kk flag = vk.w9;
                        if ((Boolean) r_2.d.c.a(flag)) {
                            b30.b("Initializing on bg thread");
                            v20.a.execute(new BackgroundInitTask(settings, context));
                            break threadChosen;
                        }
                    }
                    if ((Boolean) em.b.d()) {
                        kk flag = vk.w9;
                        if ((Boolean) r_2.d.c.a(flag)) {
                            v20.b.execute(new n2_2(settings, context));
                        } else {
                            b30.b("Initializing on calling thread");
                            settings.e(context);
                        }
                    } else {
                        b30.b("Initializing on calling thread");
                        settings.e(context);
                    }
                }
            }
        }
        return i_2.a;
    }
}
