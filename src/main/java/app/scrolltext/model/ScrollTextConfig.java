/*
 * Holds the prompter's settings as plain mutable fields with defaults, plus a static table of
 * seek-bar ranges. Companion.progressToValue uses that table to turn a 0..100 progress into a
 * setting, and getTitle derives the prompt's display name from fileName.
 */
package app.scrolltext.model;

import java.util.HashMap;

import kotlin.Pair;

/**
 * The prompter's settings and the prompt it shows, kept as JSON in shared preferences by
 * ScrollTextViewModel: file name and content of the current prompt, text size, scroll speed,
 * countdown, background and text colours and the highlight style.
 */
public final class ScrollTextConfig {
    /** Value range (min, max) of each seek-bar setting, keyed as the settings dialog keys them. */
    public static final HashMap<String, Pair<Integer, Integer>> valueRanges = new HashMap<>();

    static {
        // The defaults below fall inside these ranges: textSize 30, speed 10 and countDown 3.
        valueRanges.put("text_size", new Pair<>(12, 60));
        valueRanges.put("setting_speed", new Pair<>(1, 50));
        valueRanges.put("setting_count_down", new Pair<>(0, 10));
    }

    /** Name of the prompt file, with its extension. */
    public String fileName = "";
    public String content = "";
    public int textSize = 30;
    public int speed = 10;
    public int countDown = 3;
    /**
     * Colours are ARGB ints: opaque black background and opaque white text by default.
     */
    public int bgColor = 0xFF000000;
    public int textColor = 0xFFFFFFFF;
    /** Highlight style: the current line is drawn in the text colour and the rest dimmed. */
    public boolean styleOn = false;

    public ScrollTextConfig() {
    }

    /** A config holding all the defaults. */
    public ScrollTextConfig(int unused) {
        this();
    }

    /** The prompt's title: the file name without its extension. */
    public String getTitle() {
        // Only the last dot counts: a.b.txt gives a.b, .txt gives an empty title, and a name
        // without a dot is returned whole.
        String name = fileName == null ? "" : fileName;
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static final class Companion {
        /**
         * Maps a seek-bar progress of 0..100 onto the key's value range, to the nearest whole value,
         * so a value turned into a progress (truncated) comes back as itself.
         */
        public static float progressToValue(String key, int progress) {
            // A key missing from valueRanges gives a null range, and getFirst then throws
            // NullPointerException.
            Pair<Integer, Integer> range = valueRanges.get(key);
            int min = range.getFirst();
            int max = range.getSecond();
            // For text_size, progress 50 gives 12 + 0.5 * 48 = 36. Math.round yields an int, which
            // is widened to the float return type.
            return Math.round(min + progress / 100f * (max - min));
        }
    }
}
