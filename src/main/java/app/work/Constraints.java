/*
 * Value object for the conditions a piece of work waits on: network type, battery, charging, idle
 * and storage flags, plus content URI triggers with two delays. It can be built empty, built from
 * a ConstraintsBuilder, or copied from another instance. equals and hashCode cover every instance
 * field, so instances with identical settings compare equal and hash alike.
 */
package app.work;

import android.os.Build;

public final class Constraints {
    /**
     * Shared instance from a fresh builder: network not required, all flags false, no triggers.
     */
    public static final Constraints NONE;
    /**
     * Every constructor starts both delay fields at -1.
     */
    public long contentTriggerMaxDelayMillis;
    public long contentTriggerUpdateDelayMillis;
    public ContentUriTriggers contentUriTriggers;
    public NetworkType requiredNetworkType;
    public boolean requiresBatteryNotLow;
    public boolean requiresCharging;
    public boolean requiresDeviceIdle;
    public boolean requiresStorageNotLow;

    static {
        NONE = new Constraints(new ConstraintsBuilder());
    }

    public Constraints() {
        this.requiredNetworkType = NetworkType.NOT_REQUIRED;
        this.contentTriggerUpdateDelayMillis = -1L;
        this.contentTriggerMaxDelayMillis = -1L;
        this.contentUriTriggers = new ContentUriTriggers();
    }

    /**
     * Only the network type and triggers come from the builder, and all four flags stay false.
     * Below API level N the triggers remain a fresh empty set; from N on, the builder's own set
     * object is used.
     */
    public Constraints(ConstraintsBuilder constraintsBuilder) {
        this.contentTriggerUpdateDelayMillis = -1L;
        this.contentTriggerMaxDelayMillis = -1L;
        this.contentUriTriggers = new ContentUriTriggers();
        this.requiresBatteryNotLow = false;
        this.requiresCharging = false;
        this.requiredNetworkType = constraintsBuilder.requiredNetworkType;
        this.requiresDeviceIdle = false;
        this.requiresStorageNotLow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.contentUriTriggers = constraintsBuilder.contentUriTriggers;
            this.contentTriggerUpdateDelayMillis = -1L;
            this.contentTriggerMaxDelayMillis = -1L;
        }
    }

    /**
     * Copies the flags and network type and shares the source's triggers object; the delay fields
     * start at -1, as in the other constructors.
     */
    public Constraints(Constraints constraints) {
        this.contentTriggerUpdateDelayMillis = -1L;
        this.contentTriggerMaxDelayMillis = -1L;
        this.contentUriTriggers = new ContentUriTriggers();
        this.requiresBatteryNotLow = constraints.requiresBatteryNotLow;
        this.requiresCharging = constraints.requiresCharging;
        this.requiredNetworkType = constraints.requiredNetworkType;
        this.requiresDeviceIdle = constraints.requiresDeviceIdle;
        this.requiresStorageNotLow = constraints.requiresStorageNotLow;
        this.contentUriTriggers = constraints.contentUriTriggers;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Constraints.class != obj.getClass()) {
            return false;
        }
        Constraints constraints = (Constraints) obj;
        // The cheap primitive fields are checked before the network type and the trigger set.
        if (this.requiresBatteryNotLow != constraints.requiresBatteryNotLow || this.requiresCharging != constraints.requiresCharging || this.requiresDeviceIdle != constraints.requiresDeviceIdle || this.requiresStorageNotLow != constraints.requiresStorageNotLow || this.contentTriggerUpdateDelayMillis != constraints.contentTriggerUpdateDelayMillis || this.contentTriggerMaxDelayMillis != constraints.contentTriggerMaxDelayMillis) {
            return false;
        }
        if (this.requiredNetworkType != constraints.requiredNetworkType) {
            return false;
        }
        // Trigger sets compare by contents through ContentUriTriggers.equals.
        return this.contentUriTriggers.equals(constraints.contentUriTriggers);
    }

    @Override
    public final int hashCode() {
        // Folds the network type and the flags with the usual multiply-by-31 scheme, each flag
        // adding 1 or 0.
        int hashCode = ((((((((this.requiredNetworkType.hashCode() * 31) + (this.requiresBatteryNotLow ? 1 : 0)) * 31) + (this.requiresCharging ? 1 : 0)) * 31) + (this.requiresDeviceIdle ? 1 : 0)) * 31) + (this.requiresStorageNotLow ? 1 : 0)) * 31;
        long updateDelay = this.contentTriggerUpdateDelayMillis;
        long maxDelay = this.contentTriggerMaxDelayMillis;
        // Each long is folded to an int as its high half XOR its low half. The default -1 folds to
        // 0, so unset delays add nothing beyond the multiplications.
        return this.contentUriTriggers.hashCode() + ((((hashCode + ((int) (updateDelay ^ (updateDelay >>> 32)))) * 31) + ((int) (maxDelay ^ (maxDelay >>> 32)))) * 31);
    }

    /**
     * Carries only the two settings the builder constructor of Constraints reads.
     */
    public static final class ConstraintsBuilder {
        public final ContentUriTriggers contentUriTriggers;
        public NetworkType requiredNetworkType;

        public ConstraintsBuilder() {
            this.requiredNetworkType = NetworkType.NOT_REQUIRED;
            this.contentUriTriggers = new ContentUriTriggers();
        }
    }
}
