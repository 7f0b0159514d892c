/*
 * Runnable for the success path: it fetches the Exporter callback through the dispatcher's
 * ExportListener and reports onFinished(true) if one is set.
 */
package media.pipeline;

import export.ExportListener;
import export.Exporter;

public final class SuccessNotifier implements Runnable {
    public final Dispatcher dispatcher;

    public SuccessNotifier(Dispatcher dispatcher, int code) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        Exporter.Callback callback = ((ExportListener) this.dispatcher.listener).exporter.callback;
        if (callback != null) {
            callback.onFinished(true);
        }
    }
}
