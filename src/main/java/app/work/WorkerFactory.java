package app.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.util.Strings;

/**
 * A Factory for {@cite ListenableWorker}s.
 */

public abstract class WorkerFactory {
    public static final String TAG = Logger.tagWithPrefix("WorkerFactory");

    public WorkerFactory() {
    }

    /**
     * A utility method which should be used to find {@cite androidx.work.ListenableWorker} class names and
     * invoke the correct constructor in a safe manner.
     *
     * @param appContext   The application {@cite Context}
     * @param workerClassName The fully qualified name of the {@cite androidx.work.ListenableWorker} class to create
     * @param workerParameters The parameters needed to setup the {@cite androidx.work.ListenableWorker}
     * @return A new instance of {@cite androidx.work.ListenableWorker}; or {@code null} if a
     * worker could not be found
     */
    public final
    ListenableWorker createWorkerWithDefaultFallback(
            Context appContext,
            String workerClassName,
            WorkerParameters workerParameters) {

        ListenableWorker worker = null;
        Class<? extends ListenableWorker> clazz;
        try {
            // Any failure, including a missing class or one not extending ListenableWorker, is
            // logged and yields null instead of throwing.
            clazz = Class.forName(workerClassName).asSubclass(ListenableWorker.class);
        } catch (Throwable throwable) {
            Logger.get().error(TAG, Strings.concat("Invalid class: ", workerClassName), throwable);
            clazz = null;
        }
        if (clazz != null) {
            try {
                // Needs a (Context, WorkerParameters) constructor; if that constructor is missing
                // or throws, the failure is logged and null is returned.
                worker = clazz.getDeclaredConstructor(Context.class, WorkerParameters.class)
                        .newInstance(appContext, workerParameters);
            } catch (Throwable throwable) {
                Logger.get().error(TAG, Strings.concat("Could not instantiate ", workerClassName), throwable);
            }
        }
        // A null worker passes straight through; only a non-null worker already marked as used
        // throws.
        if (worker != null && worker.isUsed()) {
            String message =
                    String.format(
                            "WorkerFactory (%s) returned an instance of a ListenableWorker (%s) which has already been invoked. createWorker() must always return a new instance of a ListenableWorker.",
                            getClass().getName(), workerClassName);
            throw new IllegalStateException(message);
        }
        return worker;
    }
}
