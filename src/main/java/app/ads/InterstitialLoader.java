/*
 * Runnable that keeps a context, ad unit id, request and ed0 callback, and when run builds an ms
 * from the context and ad unit id and calls its f with the request's a field and the callback.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.ed0;
import com.google.android.gms.internal.ads.ms;
import com.google.android.gms.internal.ads.wx;

import h6.e;

public final class InterstitialLoader implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final e request;
    public final ed0 callback;

    public InterstitialLoader(Context context, String adUnitId, e request,
                              ed0 callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        e request = this.request;
        ed0 callback = this.callback;
        try {
            new ms(context, adUnitId).f(request.a, callback);
        } catch (IllegalStateException e) {
            // An IllegalStateException from that call goes to wx.b(context).a under the label
            // InterstitialAd.load rather than escaping run.
            wx.b(context).a("InterstitialAd.load", e);
        }
    }
}
