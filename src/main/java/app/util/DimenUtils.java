/*
 * Both methods read the context's DisplayMetrics on every call; nothing is cached.
 */
package app.util;

import android.content.Context;

/**
 * Converts dp to pixels and reads the screen width.
 */
public final class DimenUtils {
    /** dp to whole pixels, rounded: at density 2.0, 15 dp gives 30 px. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; negative dp
        // values are truncated toward zero instead.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /** Width of the screen in pixels. */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
