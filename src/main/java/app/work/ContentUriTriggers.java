/*
 * Holds content URI triggers, each a URI paired with a boolean flag. Trigger and the container
 * both compare by value. The HashSet therefore keeps at most one entry per URI and flag pair, and
 * two containers are equal when their sets hold equal triggers.
 */
package app.work;

import android.net.Uri;

import java.util.HashSet;

public final class ContentUriTriggers {
    /**
     * Raw set; deduplication relies on Trigger's equals and hashCode.
     */
    public final HashSet triggers;

    public static final class Trigger {
        public final boolean isDescendantsTriggered;
        public final Uri uri;

        public Trigger(boolean isDescendantsTriggered, Uri uri) {
            this.uri = uri;
            this.isDescendantsTriggered = isDescendantsTriggered;
        }

        @Override
        public final boolean equals(Object obj) {
            boolean equal = true;
            if (this == obj) {
                return true;
            }
            // Requires the exact same class, then compares the flag first and the URI second.
            if (obj != null && Trigger.class == obj.getClass()) {
                Trigger trigger = (Trigger) obj;
                if (this.isDescendantsTriggered != trigger.isDescendantsTriggered) {
                    return false;
                }
                if (!this.uri.equals(trigger.uri)) {
                    equal = false;
                }
                return equal;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // A URI hash h gives h*31+1 when the flag is true and h*31 when it is false, so the
            // two flag values hash apart.
            return this.uri.hashCode() * 31 + (this.isDescendantsTriggered ? 1 : 0);
        }
    }

    public ContentUriTriggers() {
        this.triggers = new HashSet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ContentUriTriggers.class == obj.getClass()) {
            // HashSet.equals ignores order: both sets must hold the same elements.
            return this.triggers.equals(((ContentUriTriggers) obj).triggers);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.triggers.hashCode();
    }
}
