/*
 * Holds the listener and the handler to notify it on, both read from the transcode options; the
 * notifier runnables use them.
 */
package media.pipeline;

import android.os.Handler;

import options.TranscodeListener;
import options.TranscodeOptions;

public final class Dispatcher {
    public final Handler handler;
    public final TranscodeListener listener;

    public Dispatcher(TranscodeOptions options) {
        this.handler = options.listenerHandler;
        this.listener = options.listener;
    }
}
