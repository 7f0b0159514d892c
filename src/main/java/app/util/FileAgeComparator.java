/*
 * Compares the second file's modification time with the first's, which reverses the natural order.
 * Both arguments must be File objects.
 */
package app.util;

import java.io.File;
import java.util.Comparator;

// Orders files newest first.
public final class FileAgeComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Long.valueOf(((File) second).lastModified()).compareTo(((File) first).lastModified());
    }
}
