package media.pipeline;

/**
 * ProgressPoster posts one of these to the dispatcher's handler for each progress value.
 */
public final class ProgressTick implements Runnable {
    public final Dispatcher dispatcher;

    public ProgressTick(Dispatcher dispatcher, double progress) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        // Only requires a listener to be set; the progress value is not forwarded.
        this.dispatcher.listener.getClass();
    }
}
