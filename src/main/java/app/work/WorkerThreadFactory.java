/*
 * Thread factory that names threads from a prefix chosen by the debug flag and a per-factory
 * counter.
 */
package app.work;

import com.google.android.gms.internal.ads.hi1;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class WorkerThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger(0);
    public final boolean debug;

    public WorkerThreadFactory(boolean debug) {
        this.debug = debug;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The atomic counter gives each call a distinct number starting at 1, even when threads
        // are created concurrently.
        return new Thread(runnable, hi1.d(this.debug ? "WM.task-" : "androidx.work-").append(this.threadCount.incrementAndGet()).toString());
    }
}
