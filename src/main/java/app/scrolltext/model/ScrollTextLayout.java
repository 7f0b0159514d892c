/*
 * The constructor stores width and height as given and leaves index at 0. Keeping them equal to
 * sizes.get(index) rests with the code that changes index. Each Size holds the portrait width
 * first.
 */
package app.scrolltext.model;

import android.util.Size;

import java.util.Arrays;
import java.util.List;

/**
 * Size of the prompter window: index into {@link #sizes} and the width and height taken from it.
 */
public final class ScrollTextLayout {
    /** The window sizes the size button cycles through, the 720p one first. */
    public static final List<Size> sizes = Arrays.asList(new Size(720, 1280), new Size(1080, 1920), new Size(480, 854));

    public int index;
    public int width;
    public int height;

    public ScrollTextLayout(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
