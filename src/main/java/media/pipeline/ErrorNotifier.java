/*
 * Runnable for the failure path: it fetches the Exporter callback through the dispatcher's
 * listener, cast to ExportListener, and reports onFinished(false) if one is set.
 */
package media.pipeline;

import export.ExportListener;
import export.Exporter;

public final class ErrorNotifier implements Runnable {
    public final Dispatcher dispatcher;

    public ErrorNotifier(Dispatcher dispatcher, Exception exc) {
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
