/*
 * A deprecated base receiver holding a process-wide table of wake locks keyed by int, plus a
 * counter that starts at 1.
 */
package app.wakelock;

import android.content.BroadcastReceiver;
import android.os.PowerManager;
import android.util.SparseArray;

@Deprecated
public abstract class WakeLockReceiver extends BroadcastReceiver {

    public static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
    public static int wakeLockCounter = 1;

    public WakeLockReceiver() {
    }
}
