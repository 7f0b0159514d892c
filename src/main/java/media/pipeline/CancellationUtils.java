/*
 * Decides whether a throwable counts as a cancellation by recursing down its cause chain until an
 * InterruptedException turns up.
 */
package media.pipeline;

import le.i_2;

public abstract class CancellationUtils {
    public static final class CancellationChecker {
        public static boolean isCancellation(Throwable exc) {
            if (exc instanceof InterruptedException) {
                return true;
            }
            // Returns false when i_2.a is true for the exception and its own cause.
            if (i_2.a(exc, exc.getCause())) {
                return false;
            }
            Throwable cause = exc.getCause();
            // A missing cause ends the chain with false.
            return cause != null ? isCancellation(cause) : false;
        }
    }
}
