/*
 * A single static method that does one regex replace.
 */
package files;

/**
 * Makes a prompt title safe to use as a file name.
 */
public final class FileNameUtils {
    /**
     * Replaces each character that a file name may not hold (path separators, the characters
     * reserved on common file systems and control characters) with '_'.
     */
    public static String sanitize(String name) {
        // Each match is a single character, so the length is kept: "a/b:c" becomes "a_b_c".
        return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", "_");
    }
}
