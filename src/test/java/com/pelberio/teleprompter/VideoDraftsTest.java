/*
 * Drives the video features under Robolectric along the path a user takes: each test seeds two
 * dated files in the app's video_cache_folder, enters the list page through the launcher's menu,
 * and opens the previewer from the intent a grid cell's click produces. Assertions read fields the
 * pages expose (adapter, recycler view, progress dialog) and find previewer controls by their
 * child position in the content view. FakeMediaStore, registered under the MediaStore authority,
 * records inserts and backs each row with a temp file, so the save tests can compare bytes. The
 * @After hook resets app statics so that each test starts as a fresh process.
 */
package com.pelberio.teleprompter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelberio.teleprompter.ui.page.AcEnterMainPage;
import com.pelberio.teleprompter.ui.page.AcVideoListPage;
import com.pelberio.teleprompter.ui.page.AcVideoPreviewerPage;
import com.pelberio.teleprompter.ui.view.AdapterVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15-18: the video drafts list, the previewer, saving to the gallery and deleting a video. */
@RunWith(RobolectricTestRunner.class)
public class VideoDraftsTest {
    /**
     * Seeded in setUp with a modification time ten minutes earlier than newer, so the list must
     * show it second.
     */
    private File older;
    private File newer;

    /** Robolectric keeps statics between tests: the next test's app starts as a new process. */
    @After
    public void freshStart() {
        AppTestSupport.freshStart();
    }

    @Before
    public void setUp() throws Exception {
        // openList waits for exactly two items, so this folder must hold only the two files seeded
        // below.
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video_cache_folder");
        folder.mkdirs();
        // The times 1_700_000_000_000 and 1_700_000_600_000 ms differ by 600,000 ms, ten minutes;
        // the contents are plain text, because the previewer's size comes from metadata registered
        // by path, not from decoding the file.
        older = video(folder, "recording-1.mp4", "older clip", 1_700_000_000_000L);
        newer = video(folder, "combine-recording-2.mp4", "newer clip bytes", 1_700_000_600_000L);
    }

    /** 15. Videos icon -> the grid lists the folder newest first with dates; a tap opens the previewer on that file. */
    @Test
    public void listShowsVideosNewestFirstAndTapOpensPreviewer() {
        AcVideoListPage list = openList();
        assertEquals(2, list.videoAdapter.getItemCount());
        // The text is compared with date(), which formats with the same pattern and the default
        // time zone, so the expected string matches whatever zone the test runs in.
        assertEquals(date(newer), cellText(list, 0));
        assertEquals(date(older), cellText(list, 1));

        // Robolectric records the started activity instead of launching it; getNextStartedActivity
        // hands that intent back for inspection.
        list.videoRecyclerView.getChildAt(1).performClick();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(AcVideoPreviewerPage.class.getName(), preview.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), preview.getStringExtra("path"));
        // The default of true makes this check fail when the extra is missing, so it proves the
        // list sends noDelete=false explicitly.
        assertFalse(preview.getBooleanExtra("noDelete", true));
    }

    /** 16. The previewer plays the file; a wide video turns the page to landscape; the back icon closes it. */
    @Test
    public void previewerPlaysFileInLandscapeAndBackCloses() {
        String path = newer.getAbsolutePath();
        // Registered before the previewer is created, since its effects are asserted right after
        // setup; 1920 by 1080 at rotation 0 is wider than tall, hence the landscape expectation.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        AcVideoPreviewerPage page = openPreviewer(openList(), 0);

        // In the previewer root, child 0 is the video view, child 1 the back icon and child 2 the
        // bottom button row; reordering that layout breaks these index lookups.
        AdapterVideoView video = (AdapterVideoView) root(page).getChildAt(0);
        assertEquals(path, shadowOf(video).getVideoPath());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        assertEquals(1920, video.videoWidth);
        assertEquals(1080, video.videoHeight);
        assertNull(page.getSupportActionBar());

        root(page).getChildAt(1).performClick();
        assertTrue(page.isFinishing());
    }

    /** 17. The save icon copies the file into the gallery (a MediaStore row with its bytes) and says so. */
    @Test
    public void saveCopiesVideoIntoGallery() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the page's resolver calls to this
        // instance, whose rows and files lists the assertions then read.
        FakeMediaStore gallery = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        AcVideoPreviewerPage page = openPreviewer(openList(), 0);

        // Child 1 of the bottom row is the save icon; child 0 is delete.
        buttons(page).getChildAt(1).performClick();
        // The dialog is up straight after the click, before any idling, so the copy completes
        // later and the test must wait for its result.
        assertTrue(page.progressDialog.isShowing());
        // Waits for any toast at all; which message it carries then tells success from failure.
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertFalse(page.progressDialog.isShowing());
        assertEquals(1, gallery.rows.size());
        assertEquals("combine-recording-2.mp4", gallery.rows.get(0).getAsString("_display_name"));
        assertEquals("DCIM/FTeleprompter", gallery.rows.get(0).getAsString("relative_path"));
        // The temp file behind row 1 received the bytes written through openFile, so byte equality
        // shows the whole file was copied.
        assertArrayEquals(Files.readAllBytes(newer.toPath()), Files.readAllBytes(gallery.files.get(0).toPath()));
    }

    /** 17. When the gallery refuses the new entry, the page says saving failed and nothing is kept. */
    @Test
    public void saveSaysFailedWhenGalleryRefusesEntry() {
        FakeMediaStore gallery = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // With refuse set, insert returns null, which the page must treat as a failed save.
        gallery.refuse = true;
        AcVideoPreviewerPage page = openPreviewer(openList(), 0);

        buttons(page).getChildAt(1).performClick();
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(page.progressDialog.isShowing());
        assertEquals(0, gallery.rows.size());
    }

    /** 18. Long-press in the list asks first: cancel keeps the file, confirm deletes it and drops the cell. */
    @Test
    public void longPressDeletesFromListAfterConfirm() {
        AcVideoListPage list = openList();
        // Cell 0 holds newer, given the newest-first order.
        list.videoRecyclerView.getChildAt(0).performLongClick();
        AlertDialog dialog = latestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(newer.exists());
        // Cancelling leaves both the file and the adapter's two items untouched.
        assertEquals(2, list.videoAdapter.getItemCount());

        list.videoRecyclerView.getChildAt(0).performLongClick();
        // A second long press shows a fresh dialog; latestDialog returns it and checks it is
        // showing, so the dismissed first dialog cannot be picked up by mistake.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, list.videoAdapter.getItemCount());
        // The only remaining cell now shows older's date, so the adapter removed the item and also
        // re-bound the view.
        assertEquals(date(older), cellText(list, 0));
    }

    /** 18. The previewer's delete icon asks, then deletes the file and closes the previewer. */
    @Test
    public void previewerDeleteIconDeletesAndCloses() {
        // Cell 1 is older, so the delete must remove older and leave newer on disk.
        AcVideoPreviewerPage page = openPreviewer(openList(), 1);
        buttons(page).getChildAt(0).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(older.exists());
        // After cancel, the previewer stays open.
        assertFalse(page.isFinishing());

        buttons(page).getChildAt(0).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertTrue(page.isFinishing());
    }

    // --- the user's path: launcher -> videos icon -> list -> tap ---

    private AcVideoListPage openList() {
        // setup drives create, start and resume; the idle then runs whatever the launcher posted
        // while starting.
        AcEnterMainPage home = Robolectric.buildActivity(AcEnterMainPage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Presses the menu item with id 3, the videos icon on the path above; clickMenuItem
        // returns true only when the activity handled the press.
        assertTrue(shadowOf(home).clickMenuItem(3));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AcVideoListPage.class.getName(), intent.getComponent().getClassName());
        // Building the list from the launcher's own intent keeps any extras the launcher put on
        // it.
        AcVideoListPage list = Robolectric.buildActivity(AcVideoListPage.class, intent).setup().get();
        // Both conditions are needed: the adapter can hold two items before the recycler view has
        // laid out two child cells, and tests reach cells through getChildAt.
        AppTestSupport.idleUntil(() -> list.videoAdapter.getItemCount() == 2 && list.videoRecyclerView.getChildCount() == 2);
        return list;
    }

    private static AcVideoPreviewerPage openPreviewer(AcVideoListPage list, int cell) {
        // Uses the real click intent, so the previewer receives the same path and noDelete extras
        // a user's tap would send.
        list.videoRecyclerView.getChildAt(cell).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        AcVideoPreviewerPage page = Robolectric.buildActivity(AcVideoPreviewerPage.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static ViewGroup root(AcVideoPreviewerPage page) {
        // android.R.id.content wraps the page's layout; its first child is the previewer root
        // whose children the tests address by index.
        return (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The bottom row of the previewer: delete icon, save icon. */
    private static ViewGroup buttons(AcVideoPreviewerPage page) {
        return (ViewGroup) root(page).getChildAt(2);
    }

    private static String cellText(AcVideoListPage list, int cell) {
        View item = list.videoRecyclerView.getChildAt(cell);
        // tv_video_txt holds the date string that tests compare with date().
        return ((TextView) item.findViewById(R.id.tv_video_txt)).getText().toString();
    }

    private static AlertDialog latestDialog() {
        // Idles first because the dialog may be shown from a posted message; without this,
        // getLatestDialog could return an older dialog or null.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static File video(File folder, String name, String content, long modified) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The two contents differ, so the save test's byte comparison can tell which file was
            // copied.
            out.write(content.getBytes("UTF-8"));
        }
        // Asserted because a silent failure would leave both files with their creation times,
        // leaving the newest-first order to chance.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private static String date(File file) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified()));
    }


    /** The phone's media store as far as saving a video uses it: rows, a file per row, queries. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * rows and files run in parallel: the row with id n keeps its bytes in files at index n -
         * 1.
         */
        final List<ContentValues> rows = new ArrayList<>();
        final List<File> files = new ArrayList<>();
        /**
         * Set by a test before saving, to make every insert fail.
         */
        boolean refuse;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the external video collection is accepted; any other URI also gets null, just
            // like a refusal.
            if (refuse || !uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                return null;
            }
            // Copies the values so that later changes by the caller cannot alter the recorded row.
            rows.add(new ContentValues(values));
            try {
                files.add(File.createTempFile("media", ".mp4"));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // The id is the new row count; for example, the first insert returns the URI ending in
            // 1, which openFile and query map back to index 0.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            // Reverses insert's numbering: id 1 gives index 0; a URI with no id parses as -1, and
            // the lookup at index -2 throws.
            File file = files.get((int) ContentUris.parseId(uri) - 1);
            try {
                // parseMode turns the resolver's mode string into open flags, so writes through
                // the returned descriptor land in the temp file.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // the entry asked for by its _id, with the file that holds its bytes
            MatrixCursor cursor = new MatrixCursor(projection);
            // Expects args[0] to be the row id and the projection to have exactly two columns,
            // since MatrixCursor rejects a row of any other width; the id is echoed back beside
            // the temp file's path.
            cursor.addRow(new Object[]{args[0], files.get(Integer.parseInt(args[0]) - 1).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates are not recorded; every row keeps the values from its insert.
            return 0;
        }
    }
}
