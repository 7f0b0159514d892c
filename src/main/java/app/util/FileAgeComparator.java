package app.util;

import java.io.File;
import java.util.Comparator;

// Orders files newest first.
public final class FileAgeComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Arguments are swapped so the larger lastModified comes first; files that no longer exist
        // report 0 and sort last.
        return Long.valueOf(((File) obj2).lastModified()).compareTo(((File) obj).lastModified());
    }
}
