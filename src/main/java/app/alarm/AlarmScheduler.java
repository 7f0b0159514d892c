package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

import app.work.h_2;

import o3.j_2;

import w3.d_2;
import w3.g_2;
import w3.i_2;

import x3.f_2;

/**
 * Schedules and cancels the exact alarms that belong to work specs.
 */
public final class AlarmScheduler {

    public static final String tag = h_2.e("Alarms");

    /**
     * Schedules an alarm for the {@link String} {@code workSpecId}.
     *
     * @param context A {@link Context}.
     * @param workManager the work manager whose database keeps the alarm ids.
     * @param workSpecId The {@link String} {@code WorkSpec.id}.
     * @param triggerAt a wall-clock time in milliseconds at which the alarm should go off
     */
    public static void schedule(
            Context context,
            j_2 workManager,
            String workSpecId,
            long triggerAt) {

        WorkDatabase workDatabase = workManager.c;
        i_2 dao = (i_2) workDatabase.k();
        // A non-null result means an alarm id is already stored for this work spec.
        g_2 info = dao.a(workSpecId);

        // Reuse the system id if one is already associated with the current WorkSpec Id.
        if (info != null) {
            // Cancel the alarm first to resolve the situation multiple invocation to the same
            // worker.
            cancelAlarm(info.b, context, workSpecId);
            // Reusing the stored id as request code makes the new PendingIntent match, and
            // replace, the earlier one.
            scheduleExact(context, workSpecId, info.b, triggerAt);
        } else {
            int alarmId;
            // Take the stored id and store its successor.
            synchronized (f_2.class) {
                workDatabase.c();
                try {
                    Long nextIdPreference =
                            ((w3.f_2) workDatabase.j()).a("next_alarm_manager_id");
                    // With no stored preference the first alarm gets id 0.
                    int nextId = 0;
                    if (nextIdPreference != null) {
                        nextId = nextIdPreference.intValue();
                    }
                    // Check and handle integer overflow.
                    int updatedId = nextId != Integer.MAX_VALUE ? nextId + 1 : 0;
                    d_2 updatedNextIdPreference =
                            new d_2("next_alarm_manager_id", updatedId);
                    ((w3.f_2) workDatabase.j()).b(updatedNextIdPreference);
                    workDatabase.h();
                    // Assigned only after the store calls return; an exception leaves through
                    // finally before any alarm is set.
                    alarmId = nextId;
                } finally {
                    workDatabase.f();
                }
            }

            // The mapping is saved before scheduling, so a later call for the same work spec takes
            // the reuse branch.
            info = new g_2(workSpecId, alarmId);
            b3.h_2 database = dao.a;
            database.b();
            database.c();
            try {
                dao.b.e(info);
                database.h();
            } finally {
                database.f();
            }
            scheduleExact(context, workSpecId, alarmId, triggerAt);
        }
    }

    /**
     * Cancels only an existing alarm for the same alarmId and work spec intent; otherwise does
     * nothing.
     */
    public static void cancelAlarm(int alarmId, Context context, String workSpecId) {
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older releases pass the flags without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent =
                    PendingIntent.getService(
                            context,
                            alarmId,
                            androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId),
                            PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent =
                    PendingIntent.getService(
                            context,
                            alarmId,
                            androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId),
                            PendingIntent.FLAG_NO_CREATE);
        }
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so there is nothing
        // to cancel.
        if (pendingIntent != null && alarmManager != null) {
            // Cancel the existing alarm with the same (workSpecId, alarmId)
            h_2.c()
                    .a(
                            tag,
                            String.format("Cancelling existing alarm with (workSpecId, systemId) "
                                    + "(%s, %s)", workSpecId, Integer.valueOf(alarmId)),
                            new Throwable[0]);
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void scheduleExact(
            Context context, String workSpecId, int alarmId, long triggerAt) {
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras.
            pendingIntent =
                    PendingIntent.getService(
                            context,
                            alarmId,
                            androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent =
                    PendingIntent.getService(
                            context,
                            alarmId,
                            androidx.work.impl.background.systemalarm.a_2.a(context, workSpecId),
                            PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Without an AlarmManager no alarm is set and nothing reports it.
        if (alarmManager != null) {
            // triggerAt is wall-clock milliseconds; RTC_WAKEUP wakes the device when it fires.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }
}
