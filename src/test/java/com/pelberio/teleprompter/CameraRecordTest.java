/*
 * Robolectric tests of the play page's camera flow. Each test builds a fresh AcPromptPlayPage
 * through openPage() and reaches its parts through public fields: promptPanelView for the camera
 * icon, recordControllerView for the record button and its MediaVideoModel, and cameraXView for
 * the recording. finalizeEvent builds the CameraX event that ends a recording, so a clip can be
 * fed in without a camera. clipFile puts small files into the video folder for that test and for
 * the combine tests. tearDown resets the app's statics and shuts the camera provider down, so no
 * test sees another's state.
 */
package com.pelberio.teleprompter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoRecordEvent;
import androidx.fragment.app.Fragment;

import com.pelberio.teleprompter.ui.page.AcPromptPlayPage;
import com.pelberio.teleprompter.ui.page.AcVideoPreviewerPage;
import com.pelberio.teleprompter.ui.view.camera.CameraRecordControllerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.LinkedList;

import app.media.timer.CombineVideoCoroutine;
import app.media.timer.MediaVideoModel;
import kotlin.jvm.internal.Ref;
import model.VideoClip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 13-14: record clips with the camera while prompting, combine them into one video. There is
 * no camera device and no media codec here, so the CameraX and transcoder calls are made for real
 * and their failure paths are what runs.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordTest {
    private Application app;
    private File folder;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The clips are written to this folder, and the combine test later lists it to find the
        // output file.
        folder = new File(app.getFilesDir(), "video_cache_folder");
        folder.mkdirs();
    }

    /** Robolectric keeps statics between tests: the app's and CameraX's provider are put back as a new process has them. */
    @After
    public void tearDown() throws Exception {
        AppTestSupport.freshStart();
        // shutdown returns a future, and get blocks for up to 10 seconds, so the next test starts
        // its provider anew.
        ProcessCameraProvider.shutdown().get(10, java.util.concurrent.TimeUnit.SECONDS);
    }

    private AcPromptPlayPage openPage() {
        // setup() drives the activity through create, start and resume; the idle that follows runs
        // work the page posted while doing so.
        ActivityController<AcPromptPlayPage> controller = Robolectric.buildActivity(AcPromptPlayPage.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a few bytes that are not a valid mp4, so the file exists with a nonzero length
     * without being playable media.
     */
    private File clipFile(String name) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not really an mp4".getBytes());
        }
        return file;
    }

    /** A Finalize event as CameraX delivers it when a recording into the file ends. */
    private static VideoRecordEvent finalizeEvent(File file, long durationMillis) throws Exception {
        // These factories are called by reflection, with setAccessible so that non-public ones can
        // be invoked.
        Method audioStats = Class.forName("androidx.camera.video.AudioStats")
                .getDeclaredMethod("of", int.class, Throwable.class, double.class, long.class);
        audioStats.setAccessible(true);
        Method stats = Class.forName("androidx.camera.video.RecordingStats")
                .getDeclaredMethod("of", long.class, long.class, Class.forName("androidx.camera.video.AudioStats"));
        stats.setAccessible(true);
        Method results = Class.forName("androidx.camera.video.OutputResults").getDeclaredMethod("of", android.net.Uri.class);
        results.setAccessible(true);
        Method finalize = VideoRecordEvent.class.getDeclaredMethod("finalize", androidx.camera.video.OutputOptions.class,
                Class.forName("androidx.camera.video.RecordingStats"), Class.forName("androidx.camera.video.OutputResults"));
        finalize.setAccessible(true);
        Object audio = audioStats.invoke(null, 1, null, 0.0, 0L);
        // The recorded duration is given in nanoseconds, so 3_500 ms becomes 3_500_000_000; the
        // byte count is the file's real length.
        Object recordingStats = stats.invoke(null, durationMillis * 1_000_000L, file.length(), audio);
        Object outputResults = results.invoke(null, android.net.Uri.fromFile(file));
        // The event's output options point at the clip's file, and its output results carry the
        // same file as a Uri.
        return (VideoRecordEvent) finalize.invoke(null, new FileOutputOptions.Builder(file).build(), recordingStats, outputResults);
    }

    private static MediaVideoModel model(AcPromptPlayPage page) {
        return page.recordControllerView.mediaVideoModel;
    }

    /** 13. Permissions denied: the settings dialog comes up and the controller stays hidden. */
    @Test
    public void cameraPermissionDeniedShowsSettingsDialog() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AcPromptPlayPage page = openPage();
        page.promptPanelView.iconView.performClick();
        idle();
        // The loop keeps the last fragment in the list; it is taken as the one that asked for the
        // permissions.
        Fragment asking = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            asking = fragment;
        }
        assertNotNull("a permission request was made", asking);
        // The denial of both permissions is delivered straight to that fragment's result method.
        asking.onRequestPermissionsResult(999, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        // The dialog's positive button must carry the to_setting text.
        assertEquals(app.getString(R.string.to_setting), ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, page.recordControllerView.getVisibility());
    }

    /**
     * 13. Permissions granted: the camera icon shows the record controller and opens the camera, which
     * here has no device: the page says so and keeps working.
     */
    @Test
    public void cameraIconShowsControllerAndAbsentCameraIsReported() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AcPromptPlayPage page = openPage();
        // The controller stays hidden until the camera icon is tapped.
        assertEquals(View.GONE, page.recordControllerView.getVisibility());
        page.promptPanelView.iconView.performClick();
        idle();
        assertEquals(View.VISIBLE, page.recordControllerView.getVisibility());
        assertTrue(page.promptPanelView.cameraEnabled);
        String failed = app.getString(R.string.camera_init_failed);
        // Camera setup fails in the background, so the test waits for the failure toast instead of
        // a fixed idle.
        AppTestSupport.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        assertNull(page.cameraXView.getRecording());
        // the record button still works: a tap arms it and, after the countdown, a recording is
        // asked of the unbound recorder; a second tap pauses; without a device no clip comes of it
        page.recordControllerView.getBtnRecord().performClick();
        // Ten seconds of looper time moves the clock past the countdown, so the recording is
        // actually asked for.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals(2, page.recordControllerView.getBtnRecord().recordState);
        assertNotNull(page.cameraXView.getRecording());
        page.recordControllerView.getBtnRecord().performClick();
        // After the second tap, two seconds of looper time let the pause take effect and drop the
        // recording.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(page.recordControllerView.getBtnRecord().isPaused);
        assertNull(page.cameraXView.getRecording());
        // No Finalize event with a file arrives, so no clip is added.
        assertTrue(model(page).segments.getValue().isEmpty());
        // the panel's camera icon turns the camera off again
        page.promptPanelView.iconView.performClick();
        idle();
        assertEquals(View.GONE, page.recordControllerView.getVisibility());
    }

    /** 13. A finished recording becomes a clip with its path and length; deleting the last clip clears the recorder. */
    @Test
    public void finishedRecordingAddsClipAndDeletingLastClipClearsRecorder() throws Exception {
        AcPromptPlayPage page = openPage();
        CameraRecordControllerView controller = page.recordControllerView;
        File file = clipFile("recording-100.mp4");
        // The event goes straight to onRecordEvent, the same as CameraX would deliver it.
        controller.onRecordEvent(finalizeEvent(file, 3_500));
        LinkedList<VideoClip> clips = model(page).segments.getValue();
        assertEquals(1, clips.size());
        assertEquals(file.getAbsolutePath(), clips.get(0).path);
        assertEquals(3_500, clips.get(0).durationMillis);
        assertEquals(3_500, model(page).getTotalDurationMillis());
        // 3_500 ms is 3 whole seconds, and the half second is dropped, giving "00:03".
        assertEquals("00:03", model(page).getFormattedElapsed());

        // the previewer opened on that clip (delete enabled) shares the model; confirming delete drops it
        model(page).recorder = new Recorder.Builder().build();
        // path names the clip, and a noDelete of false leaves the delete icon active.
        Intent intent = new Intent(app, AcVideoPreviewerPage.class).putExtra("path", file.getAbsolutePath()).putExtra("noDelete", false);
        AcVideoPreviewerPage previewer = Robolectric.buildActivity(AcVideoPreviewerPage.class, intent).setup().get();
        idle();
        // the previewer's bottom row: delete icon, save icon
        ViewGroup root = (ViewGroup) ((ViewGroup) previewer.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(2)).getChildAt(0).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(model(page).segments.getValue().isEmpty());
        assertNull(model(page).recorder);
        // The clip's file is removed from disk as well as from the list.
        assertFalse(file.exists());
    }

    /** 14. Combine: the clips go to the transcoder, which fails without codecs: dialog closed, clips kept. */
    @Test
    public void combineFailureKeepsClips() throws Exception {
        AcPromptPlayPage page = openPage();
        CameraRecordControllerView controller = page.recordControllerView;
        File first = clipFile("recording-1.mp4");
        // This file is never created.
        File second = new File(folder, "recording-2.mp4");  // missing: the transcoder cannot open it
        model(page).segments.setValue(new LinkedList<>(java.util.Arrays.asList(
                new VideoClip(first.getAbsolutePath(), 1_000), new VideoClip(second.getAbsolutePath(), 2_000))));
        // the controller's finish icon (after the elapsed time and the record button)
        controller.getChildAt(2).performClick();
        // The flag is already true right after the click, before any background work runs.
        assertTrue(model(page).isCombining.getValue());
        AppTestSupport.idleUntil(() -> Boolean.FALSE.equals(model(page).isCombining.getValue()));
        // The dialog was created and has been dismissed again, rather than never shown.
        assertNotNull(model(page).progressDialog);
        assertFalse(model(page).progressDialog.isShowing());
        assertEquals(2, model(page).segments.getValue().size());
        // A failed combine starts no previewer.
        assertNull(shadowOf(page).getNextStartedActivity());
        // the transcoder opened the clips' files in order (the first opened, the second is missing) ...
        boolean missingInput = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TranscodeEngine")) {
            // |= gathers matches over every log item, and String.valueOf turns a null message into
            // "null" instead of throwing.
            missingInput |= item.throwable != null && String.valueOf(item.throwable.getMessage()).contains(second.getAbsolutePath());
        }
        assertTrue(missingInput);
        // ... and its sink was opened on combine-recording-<ms>.mp4 in the video folder
        String[] outputs = folder.list((dir, name) -> name.matches("combine-recording-\\d+\\.mp4"));
        assertEquals(1, outputs.length);
    }

    /** 14. A combine with no clip, the list unset or empty, ends failed at once: no dialog stays up. */
    @Test
    public void combineWithoutClipsEndsAtOnce() {
        AcPromptPlayPage page = openPage();
        // A null list and then an empty list each count as no clips.
        model(page).segments.setValue(null);
        model(page).combiner(page);
        AppTestSupport.idleUntil(() -> Boolean.FALSE.equals(model(page).isCombining.getValue()));
        model(page).segments.setValue(new LinkedList<>());
        model(page).combiner(page);
        AppTestSupport.idleUntil(() -> Boolean.FALSE.equals(model(page).isCombining.getValue()));
        // No progress dialog was ever created for either call.
        assertNull(model(page).progressDialog);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** 14. Success opens the previewer on the combined file in the video folder, without delete. */
    @Test
    public void combineSuccessOpensPreviewerOnOutput() throws Exception {
        AcPromptPlayPage page = openPage();
        File output = clipFile("combine-recording-5.mp4");
        // The Kotlin listener takes the output file as a Ref.ObjectRef, the holder Kotlin uses for
        // a captured var.
        Ref.ObjectRef<File> outputRef = new Ref.ObjectRef<>();
        outputRef.element = output;
        // onCombineFinished(true) is called directly, so success is tested without a transcoder.
        new CombineVideoCoroutine.CombineListener(model(page), page, outputRef).onCombineFinished(true);
        idle();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(AcVideoPreviewerPage.class.getName(), started.getComponent().getClassName());
        assertEquals(output.getAbsolutePath(), started.getStringExtra("path"));
        // The default passed is false, so true shows that the extra was set.
        assertTrue(started.getBooleanExtra("noDelete", false));
    }
}
