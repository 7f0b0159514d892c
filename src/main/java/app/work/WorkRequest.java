/*
 * Base for work requests holding an id, a WorkSpec and a tag set, plus the builder that assembles
 * them. The builder draws a random id, creates a WorkSpec under it and tags it with the worker
 * class name. build() returns the request, then gives the builder a new id and a copied WorkSpec,
 * so a later build never reuses the earlier id.
 */
package app.work;

import android.os.Build;

import androidx.work.ListenableWorker;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import app.work.model.WorkSpec;

public abstract class WorkRequest {

    public final UUID id;

    public final WorkSpec workSpec;

    public final Set<String> tags;

    public WorkRequest(UUID id,
                WorkSpec workSpec,
                HashSet<String> tags) {
        this.id = id;
        this.workSpec = workSpec;
        // Keeps the builder's set object as passed.
        this.tags = tags;
    }

    public abstract static class WorkRequestBuilder<B extends WorkRequestBuilder<?, ?>,
            W extends WorkRequest> {
        public UUID id;
        public WorkSpec workSpec;
        public final HashSet<String> tags;

        public WorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
            this.tags = new HashSet<>();
            this.id = UUID.randomUUID();
            this.workSpec = new WorkSpec(this.id.toString(), workerClass.getName());
            // The worker class name is always the first tag.
            this.tags.add(workerClass.getName());
        }

        /**
         * Constructs the WorkRequest from the information that was specified in its Builder.
         *
         * @return A {@cite OneTimeWorkRequest} object fully configured
         */
        public final OneTimeWorkRequest build() {
            // build() expects this builder to be a OneTimeWorkRequestBuilder; any other subclass
            // fails this cast with ClassCastException.
            OneTimeWorkRequest.OneTimeWorkRequestBuilder builder = (OneTimeWorkRequest.OneTimeWorkRequestBuilder) this;
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest(builder);
            // The request built above holds this same WorkSpec, so these are its constraints.
            Constraints constraints = this.workSpec.constraints;
            int sdkInt = Build.VERSION.SDK_INT;
            // Expedited work may only be constrained by network and storage.
            boolean hasUnsupportedConstraints = (sdkInt >= Build.VERSION_CODES.N && constraints.contentUriTriggers.triggers.size() > 0)
                    || (sdkInt >= Build.VERSION_CODES.M && constraints.requiresDeviceIdle)
                    || constraints.requiresBatteryNotLow
                    || constraints.requiresCharging;
            // Example: an expedited spec requiring charging throws on every SDK level, device idle
            // counts only from M, and content triggers count only from N.
            if (this.workSpec.expedited && hasUnsupportedConstraints) {
                throw new IllegalArgumentException("Expedited jobs only support network and storage constraints");
            }
            // Create another WorkSpec, since both WorkSpecs should not share the same id.
            this.id = UUID.randomUUID();
            // The returned request keeps the old spec; only the builder moves on to this copy
            // under the new id.
            WorkSpec newWorkSpec = new WorkSpec(this.workSpec);
            newWorkSpec.id = this.id.toString();
            this.workSpec = newWorkSpec;
            return workRequest;
        }
    }
}
