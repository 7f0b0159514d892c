/*
 * Runs one of eight actions picked by kind, casting target and payload to the types that kind
 * expects, so a kind paired with objects of other types fails with ClassCastException. Kinds 0 to
 * 6 each have their own case, and every other value falls to the default case. Only case 0 loops,
 * and only case 6 can both report and rethrow an exception.
 */
package app.camera.support;

import android.graphics.Typeface;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.TotalCaptureResult;

import java.util.HashSet;
import java.util.Objects;

import u9.h_2$a;

public final class DispatchRunnable implements Runnable{
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchRunnable(Object target, int kind, Object payload){
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind){
            case 0 -> {
                s.r_2.b_2 listener = (s.r_2.b_2)target;
                TotalCaptureResult result = (TotalCaptureResult)payload;
                // Drop every callback that reports it is done with this result.
                HashSet<s.r_2.c_2> finished = new HashSet<>();
                HashSet callbacks = listener.a;
                for (s.r_2.c_2 callback : (HashSet<s.r_2.c_2>) callbacks) {
                    if (callback.a(result)) {
                        finished.add(callback);
                    }
                }
                // Matches are gathered first and removed after the loop, because removing from the
                // set while the for-each walks it would throw ConcurrentModificationException.
                if (!finished.isEmpty()) {
                    callbacks.removeAll(finished);
                }
            }
            case 1 -> {
                ((t.w_2.b_2)target).a.onDisconnected((CameraDevice)payload);
            }
            case 2 -> {
                androidx.camera.core.d_2 image = (androidx.camera.core.d_2)target;
                Objects.requireNonNull(image);
                ((c0.h1_2.a_2)payload).b(image);
            }
            case 3 -> {
                b0.j0 owner = (b0.j0)target;
                z.f0_2.e e = owner.f();
                Objects.requireNonNull(e);
                Objects.requireNonNull((z.f0_2.g_2) payload);
                e.b();
            }
            case 4 -> {
                ((r0.g0_2.f_2)target).i().accept((r0.f1_2)payload);
            }
            case 5 -> {
                ((u1.f_2.e)target).d((Typeface)payload);
            }
            case 6 -> {
                Runnable runnable = (Runnable)target;
                u9.h_2.b_2 handler = (u9.h_2.b_2)payload;
                // An exception from the runnable is passed to m on the handler's this$0 and then
                // rethrown unchanged, so the caller of run still receives it.
                try {
                    runnable.run();
                } catch (Exception e) {
                    ((h_2$a) handler).this$0.m(e);
                    throw e;
                }
            }
            // Every kind other than 0 to 6 lands here, negative values included.
            default -> {
                ob.b_2.a_2 callback = (ob.b_2.a_2) target;
                ob.b_2 source = (ob.b_2) payload;
                le.i_2.e(callback, "$callback");
                le.i_2.e(source, "this$0");
                callback.a(source.b());
            }
        }
    }
}
