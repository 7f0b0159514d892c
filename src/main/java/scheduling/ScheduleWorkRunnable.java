/*
 * When run, it logs the work spec's id under the tracker's tag and hands the spec to the tracker's
 * scheduler.
 */
package scheduling;

import model.WorkSpec;

import app.work.Logger;

public final class ScheduleWorkRunnable implements Runnable {
   public final DelayedWorkTracker tracker;
   public final WorkSpec workSpec;

   public ScheduleWorkRunnable(DelayedWorkTracker tracker, WorkSpec workSpec) {
      this.tracker = tracker;
      this.workSpec = workSpec;
   }

   @Override
   public final void run() {
      Logger.get().debug(DelayedWorkTracker.TAG, String.format("Scheduling work %s", this.workSpec.id));
      // The spec is passed as stored at construction.
      this.tracker.scheduler.schedule(this.workSpec);
   }
}
