/*
 * Provider that hands out a new SystemTimeSource on every get. InstanceHolder creates the shared
 * provider when the holder class is first used.
 */
package app.time;

import providers.InstanceProvider;

public final class ClockProvider implements InstanceProvider {

    public static final class InstanceHolder {
        public static final ClockProvider INSTANCE = new ClockProvider();
    }

    @Override
    public TimeSource get() {
        return new SystemTimeSource();
    }
}
