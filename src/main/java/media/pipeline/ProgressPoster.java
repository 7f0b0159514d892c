/*
 * Progress callback that posts a ProgressTick for each Double value to the dispatcher's handler,
 * so the tick runs on that handler's looper thread, and returns ae.i_2.a.
 */
package media.pipeline;

import ke.l_2;
import le.i_2;

public final class ProgressPoster implements l_2 {
    public final Dispatcher dispatcher;

    public ProgressPoster(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object d(Object obj) {
        // A null or non-Double argument throws here during the cast or unboxing.
        double progress = (Double) obj;
        Dispatcher dispatcher = this.dispatcher;
        i_2.e(dispatcher, "$dispatcher");
        dispatcher.handler.post(new ProgressTick(dispatcher, progress));
        return ae.i_2.a;
    }
}
