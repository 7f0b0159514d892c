/*
 * Manages the app's private prompt cache folder under the files directory and exports recorded MP4
 * videos to the shared gallery. saveVideoToGallery picks its route by API level. Before Android Q
 * it copies the file into an FTeleprompter folder on removable storage or in the public DCIM
 * directory. From Q on it inserts a MediaStore video row and streams the bytes into it. On either
 * route, a path it obtains is passed to the media scanner. copyDirectory copies a tree and deletes
 * each source file once it is copied, and listCacheFiles returns the cache entries newest first.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.storage.RemovableStorage;

import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MediaSaver {
    /**
     * Returns the named file in prompt_cache_folder under the app's files directory, or null when
     * it does not exist. ensureCacheDir creates that folder.
     */
    public static File getCacheFile(Context context, String fileName) {
        Intrinsics.checkNotNullParameter(context, "context");
        File file = new File(context.getFilesDir() + File.separator + "prompt_cache_folder", fileName);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    public static final String SAMPLE_TEXT;

    static {
        Context context = App.appContext;
        // Resolved once when the class initialises, so App.Dependencies must already hold a
        // context before MediaSaver is first used.
        String text = App.Dependencies.getAppContext().getString(R.string.floating_sample_text);
        Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
        SAMPLE_TEXT = text;
    }

    /**
     * Returns the absolute path of the exported copy, or null when no destination could be
     * prepared, the copy failed or no gallery row was found.
     */
    public static String saveVideoToGallery(Context context, File file) {
        OutputStream outputStream = null;
        FileInputStream inputStream = null;
        String keyRelativePath = "relative_path";
        String keyMimeType = "mime_type";
        String keyDateTaken = "datetaken";
        String keySize = "_size";
        String keyDateModified = "date_modified";
        String keyTitle = "title";
        String path = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The time is cut to whole seconds and then padded back to milliseconds. For example,
            // 12345678 ms gives "12345", then 12345000, so the name carries no sub-second part.
            // The name is the fixed prefix, then yyyyMMdd_HHmmss, then .mp4.
            String seconds = String.valueOf(System.currentTimeMillis() / 1000);
            String fileName = String.format("teleprompter_Video_%s.mp4", Arrays.copyOf(new Object[]{new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(Long.parseLong(seconds + "000")))}, 1));
            Intrinsics.checkNotNullExpressionValue(fileName, "format(...)");

            File target = null;
            try {
                // Removable storage is tried first. Any exception, or a directory that cannot be
                // created, leaves target null so the public DCIM directory is tried next.
                String removableStoragePath = RemovableStorage.Companion.getRemovableStoragePath(context);

                if (!TextUtils.isEmpty(removableStoragePath)) {
                    target = new File(removableStoragePath);
                    if (!target.exists() && !target.mkdirs()) {
                        target = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (target == null) {
                    target = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If asking for the public DCIM directory throws, the app-specific external DCIM
                // directory is used instead, and that call may itself return null.
                target = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
            }
            // After this block, target is either the final file inside an FTeleprompter subfolder
            // or null, which happens when any directory on the way cannot be made.
            if (target != null && (target.exists() || target.mkdirs())) {
                File folder = new File(target, "FTeleprompter");
                if (folder.exists() || folder.mkdirs()) {
                    target = new File(folder, fileName);
                } else {
                    target = null;
                }
            } else {
                target = null;
            }
            if (target != null) {
                File parentFile = target.getParentFile();
                if (parentFile == null || parentFile.exists() || parentFile.mkdirs()) {
                    boolean created = true;
                    try {
                        // A false return, meaning the file already exists, still counts as
                        // created. Only an IOException stops the export.
                        target.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        created = false;
                    }
                    if (created) {
                        FileOutputStream targetStream;
                        FileInputStream sourceStream;
                        try {
                            targetStream = new FileOutputStream(target);
                            sourceStream = new FileInputStream(file);
                        } catch (FileNotFoundException e) {
                            // A missing source file leaves the method as a FileNotFoundException,
                            // even though the method declares no checked exception, instead of
                            // returning null.
                            throw rethrow(e);
                        }
                        boolean copied = true;
                        try {
                            // Copies in 1 KB chunks until read returns -1.
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = sourceStream.read(buffer);
                                if (-1 == read) {
                                    break;
                                }
                                targetStream.write(buffer, 0, read);
                            }
                            sourceStream.close();
                            targetStream.flush();
                            targetStream.close();
                        } catch (Throwable copyError) {
                            try {
                                targetStream.close();
                                sourceStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            copied = false;
                        }

                        if (copied) {
                            try {
                                targetStream.close();
                                sourceStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            path = target.getAbsolutePath();
                        }
                    }
                }
            }
        } else {
            String dcimDir = Environment.DIRECTORY_DCIM;
            File folder = new File(dcimDir, "FTeleprompter");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            ContentResolver contentResolver = context.getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
            ContentValues contentValues = new ContentValues();
            long currentTimeMillis = System.currentTimeMillis();
            contentValues.put(keyTitle, file.getName());
            contentValues.put("_display_name", file.getName());
            contentValues.put(keyDateModified, Long.valueOf(currentTimeMillis));
            contentValues.put("date_added", Long.valueOf(currentTimeMillis));
            contentValues.put(keySize, Long.valueOf(file.length()));
            contentValues.put(keyDateTaken, Long.valueOf(System.currentTimeMillis()));
            contentValues.put(keyMimeType, "video/mp4");
            // MediaStore resolves this relative path on shared storage, so the entry lands in
            // DCIM/FTeleprompter.
            contentValues.put(keyRelativePath, dcimDir + "/FTeleprompter");
            Uri videoUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            // A null Uri from insert makes this check throw before any bytes are copied.
            Intrinsics.checkNotNull(videoUri);
            String absolutePath = file.getAbsolutePath();
            ContentResolver outputResolver = context.getContentResolver();
            Intrinsics.checkNotNullExpressionValue(outputResolver, "getContentResolver(...)");
            boolean copied;
            try {
                outputStream = outputResolver.openOutputStream(videoUri);
                File source = new File(absolutePath);
                // If the source file is missing, nothing is written but copied still becomes true,
                // so the new row is then looked up as if the export had succeeded.
                if (source.exists()) {
                    inputStream = new FileInputStream(source);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        Intrinsics.checkNotNull(outputStream);
                        outputStream.write(buffer, 0, read);
                        // The output is flushed after every 1 KB chunk.
                        outputStream.flush();
                    }
                }
                copied = true;
            } catch (Throwable copyError) {
                copied = false;
            }
            // Both streams are closed whether or not the copy succeeded, and a failure to close is
            // only logged.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (copied) {
                ContentResolver queryResolver = context.getContentResolver();
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {"_id", "_data"};
                String selection = String.format("%s = ?", Arrays.copyOf(new Object[]{"_id"}, 1));
                Intrinsics.checkNotNullExpressionValue(selection, "format(...)");

                // Looks the new row up by the numeric id parsed from its Uri. For example, a Uri
                // ending in /42 gives the selection "_id = ?" with the argument "42".
                Cursor cursor = queryResolver.query(uri, projection, selection, new String[]{String.valueOf(ContentUris.parseId(videoUri))}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String videoId = cursor.getString(cursor.getColumnIndex("_id"));
                        ContentValues thumbnailValues = new ContentValues();
                        thumbnailValues.put("video_id", videoId);
                        thumbnailValues.put("kind", (Integer) MediaStore.Video.Thumbnails.MINI_KIND);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // Adds a MINI_KIND thumbnail row that points at the video's id.
                        context.getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbnailValues);
                        // The file path that the gallery gave the new entry.
                        path = cursor.getString(cursor.getColumnIndex("_data"));
                    }
                    // The cursor is closed whether or not a row was found. If no row was found,
                    // path stays null.
                    cursor.close();
                }
            }
        }
        // The scan runs only when a path was obtained. The mime type is fixed to video/mp4 and no
        // completion callback is given.
        if (path != null) {
            String[] paths = {path};
            String[] mimeTypes = {"video/mp4"};

            MediaScannerConnection.scanFile(context, paths, mimeTypes, null);
        }

        return path;
    }

    /**
     * Copies source into target recursively and deletes each regular file once it is copied, so
     * source's subdirectories remain but lose their files. mkdir creates only one level, so
     * target's parent must already exist. If source cannot be listed, the null check throws.
     */
    public static void copyDirectory(File source, File target) throws IOException {
        if (!target.exists()) {
            target.mkdir();
        }
        File[] files = source.listFiles();
        Intrinsics.checkNotNull(files);
        for (File child : files) {
            File childTarget = new File(target, child.getName());
            if (child.isFile()) {
                // try-with-resources closes both streams before the delete. If the copy throws,
                // the exception leaves the method and that source file is kept.
                try (FileInputStream fileInputStream = new FileInputStream(child);
                     FileOutputStream fileOutputStream = new FileOutputStream(childTarget)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        // The loop ends on any non-positive count, and -1 marks the end of the
                        // file.
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
                child.delete();
            } else {
                copyDirectory(child, childTarget);
            }
        }
    }

    /**
     * Creates the folder that getCacheFile and listCacheFiles read. Calling it again once the
     * folder exists does nothing.
     */
    public static void ensureCacheDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        File dir = new File(context.getFilesDir(), "prompt_cache_folder");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Returns the cache folder's files sorted newest first, or an empty list when the folder is
     * missing. If the path exists but cannot be listed, the null check throws.
     */
    public static List listCacheFiles() {
        Context context = App.appContext;
        File filesDir = App.Dependencies.getAppContext().getFilesDir();
        File cacheDir = new File(filesDir, "prompt_cache_folder");

        if (cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            Intrinsics.checkNotNullExpressionValue(files, "listFiles(...)");

            FileAgeComparator<File> comparator = new FileAgeComparator<>();

            // sortedWith returns a new list ordered by FileAgeComparator and leaves the array's
            // order untouched.
            Iterable sortedList = ArraysKt.sortedWith(files, comparator);
            return CollectionsKt.toList(sortedList);
        } else {
            return Collections.emptyList();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
