/*
 * Bridges an incoming request to two flows. a builds a component through the cm0 factory, wires
 * its listeners and returns the component's x() result. b forwards the request details to the
 * adapter's target and wraps any failure in oe1. Both flows read the adapter's a, b and c slots
 * and cast b and c to the types each one expects.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import callback.DispatchCallback;

import java.util.concurrent.Executor;

import params.RequestParams;

import util.StringConverter;

import wrapper.WrappedObject;

public final class l11 implements d01 {
   public final Context a;
   public final f30 c;
   public final cm0 b;
   public final Executor d;

   public l11(Context context, f30 renderer, cm0 requestFactory, k30 executor) {
      this.a = context;
      this.c = renderer;
      this.b = requestFactory;
      this.d = executor;
   }

   @Override
   public final Object a(je1 request, ae1 config, zz0 adapter) {
      zs adParams = new zs(request, config, adapter.a);
      wl0 listener = new wl0(new DispatchCallback(this, 8, adapter), null);
      p90 component = this.b.c(adParams, listener);
      // Listener callbacks registered here run on the executor passed into the constructor.
      component.A().m0(new mb0((we1) adapter.b), this.d);
      ((e11) adapter.c).z4(component.C());
      return component.x();
   }

   @Override
   public final void b(je1 request, ae1 config, zz0 adapter) throws oe1 {
      we1 target = (we1) adapter.b;
      ne1 requestInfo = (ne1) request.a.s;
      String configText = config.v.toString();
      String extra = StringConverter.asString(config.s);
      RequestParams requestParams = requestInfo.d;
      ju callbackTarget = (ju) adapter.c;
      // Dereferences target before the try block, so a null target fails with NullPointerException
      // rather than being wrapped in oe1.
      target.getClass();

      try {
         target.a.y1(new WrappedObject<>(this.a), requestParams, configText, extra, callbackTarget);
      } catch (Throwable e) {
         throw new oe1(e);
      }
   }
}
