/*
 * Groups a WorkScheduler, a DelayedExecutor and an empty map of scheduled runnables.
 * ScheduleWorkRunnable logs under this class's tag and reaches the scheduler through a tracker
 * instance.
 */
package scheduling;

import java.util.HashMap;

import delay.DelayedExecutor;

import app.work.Logger;

public final class DelayedWorkTracker {
   public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");
   public final DelayedExecutor delayedExecutor;
   public final WorkScheduler scheduler;
   public final HashMap scheduledRunnables;

   public DelayedWorkTracker(WorkScheduler scheduler, DelayedExecutor delayedExecutor) {
      this.scheduler = scheduler;
      this.delayedExecutor = delayedExecutor;
      this.scheduledRunnables = new HashMap();
   }
}
