/*
 * An immutable pair of strings for one grid cell. The date is held as text, ready to show.
 */
package model;

/**
 * One file of the video drafts list: its absolute path and its last-modified date as shown in the
 * grid ("yyyy-MM-dd HH:mm:ss").
 */
public final class VideoFileItem {
    public final String path;
    public final String date;

    public VideoFileItem(String path, String date) {
        this.path = path;
        this.date = date;
    }
}
