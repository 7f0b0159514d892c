/*
 * Dispatches binder transactions by code onto a kl instance: codes 1 and 2 reply with its s and t
 * strings, code 3 passes an unwrapped View to r.h, and codes 4 and 5 call r.b and r.l. Any other
 * code returns false as unhandled.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.view.View;

import wrapper.IWrappedObject;
import wrapper.WrappedObject;

public abstract class ll extends bf {
   public ll() {
      super("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
   }

   @Override
   public final boolean x4(int code, Parcel data, Parcel reply) {
      if (code != 1) {
         if (code != 2) {
            if (code != 3) {
               if (code != 4) {
                  if (code != 5) {
                     return false;
                  }

                  ((kl) this).r.l();
               } else {
                  ((kl) this).r.b();
               }
            } else {
               IWrappedObject wrapped = hi1.f(data, data);
               kl ad = (kl) this;
               // A null wrapped object skips r.h but still replies with no exception.
               if (wrapped != null) {
                  View view = (View) WrappedObject.unwrap(wrapped);
                  ad.r.h(view);
               }
            }

            // Shared by codes 3, 4 and 5, which reply with no payload.
            reply.writeNoException();
         } else {
            kl ad = (kl) this;
            reply.writeNoException();
            reply.writeString(ad.t);
         }
      } else {
         kl ad = (kl) this;
         reply.writeNoException();
         reply.writeString(ad.s);
      }

      return true;
   }
}
