package app.work;

import androidx.work.ListenableWorker;
import androidx.work.OverwritingInputMerger;

/**
 * OneTimeWorkRequest specifies parameters to define a one-time unit of work.
 */

public final class OneTimeWorkRequest extends WorkRequest {
    /**
     * Takes the builder's id, spec and tags as they are now; build() then gives the builder a new
     * id and spec, so later spec changes don't reach this request, though the tag set stays
     * shared.
     */
    public OneTimeWorkRequest(OneTimeWorkRequestBuilder builder) {
        super(builder.id, builder.workSpec, builder.tags);
    }

    /**
     * A builder for {@cite OneTimeWorkRequest} objects.
     */
    public static final class OneTimeWorkRequestBuilder
            extends WorkRequest.WorkRequestBuilder<OneTimeWorkRequestBuilder, OneTimeWorkRequest> {

        /**
         * Creates a builder for {@cite OneTimeWorkRequest} objects.
         *
         * {@code workerClass} should be a concrete class that extends
         * {@cite androidx.work.ListenableWorker}.
         *
         * @param workerClass The {@cite androidx.work.ListenableWorker} class to run when the work executes
         */
        public OneTimeWorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
            // Ensure that our input merger is OverwritingInputMerger.
            workSpec.inputMergerClassName = OverwritingInputMerger.class.getName();
        }
    }
}
