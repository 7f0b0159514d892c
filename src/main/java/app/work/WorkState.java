/*
 * Work states; isFinished is true only for SUCCEEDED, FAILED and CANCELLED.
 */
package app.work;

public enum WorkState {
    ENQUEUED,
    RUNNING,
    SUCCEEDED,
    FAILED,
    BLOCKED,
    CANCELLED;

    public boolean isFinished() {
        return this == SUCCEEDED || this == FAILED ||
                this == CANCELLED;
    }
}
