/*
 * An immutable value with two final fields, set once in the constructor. The tests check a
 * finished recording through path and durationMillis.
 */
package model;

/**
 * One recorded segment of the play page's camera recording: the mp4 file it was written to and
 * its recorded length. MediaVideoModel.segments holds them in recording order.
 */
public final class VideoClip {
    public final String path;
    public final long durationMillis;

    public VideoClip(String path, long durationMillis) {
        this.path = path;
        this.durationMillis = durationMillis;
    }
}
