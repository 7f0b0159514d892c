/*
 * Wraps a Kotlin Function1 so it can serve both as an RxJava Consumer and as a LiveData Observer.
 * Each callback passes its value straight to target. $mode selects a branch in onChanged, but both
 * branches call target the same way.
 */
package app.billing;

import androidx.lifecycle.Observer;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ConsumerAdapter implements Consumer, Observer {

    @Override
    public void accept(Object obj) {
        Function1 function = target;
        // Throws Kotlin's null-parameter exception if target is null, before anything is invoked.
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(obj);
    }

    @Override
    public void onChanged(Object obj) {
        int mode = $mode;
        Function1 function = target;
        switch (mode) {
            case 1:
                {
                    Intrinsics.checkNotNullParameter(function, "$tmp0");
                    function.invoke(obj);
                    return;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(function, "$tmp0");
                    function.invoke(obj);
                    return;
                }
        }
    }

    public final Function1 target;
    public final int $mode;

    public ConsumerAdapter(Function1 target, int $mode) {
        this.$mode = $mode;
        this.target = target;
    }
}
