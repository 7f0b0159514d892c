/*
 * Runnable for the aborted path: it reaches the Exporter callback through the dispatcher's
 * listener, which must be an ExportListener, and reports onFinished(false) if a callback is set.
 */
package media.pipeline;

import export.ExportListener;
import export.Exporter;

public final class AbortNotifier implements Runnable {
    public final Dispatcher dispatcher;

    public AbortNotifier(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        Exporter.Callback callback = ((ExportListener) this.dispatcher.listener).exporter.callback;
        if (callback != null) {
            callback.onFinished(false);
        }
    }
}
