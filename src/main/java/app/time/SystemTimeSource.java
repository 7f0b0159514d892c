/*
 * TimeSource whose a() returns the current wall-clock time in milliseconds since the epoch.
 */
package app.time;

public final class SystemTimeSource implements TimeSource {

    @Override
    public long a() {
        return System.currentTimeMillis();
    }
}
