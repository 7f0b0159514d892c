/*
 * Joins the recorded segments of a MediaVideoModel into one MP4 file in app-private storage, then
 * opens that file in AcVideoPreviewerPage. The outer coroutine does the setup off the main thread:
 * it picks the output file, copies each clip's path in list order, shows progress and starts a
 * Transcoder job. That job's listener is a TranscodeListener wrapping a VideoCombiner, which holds
 * the same paths, the output path and a CombineListener. CombineListener leads back to the UI: its
 * start and finish callbacks each launch a small main-dispatcher coroutine that shows or dismisses
 * the model's progress dialog, and a successful finish starts the previewer.
 */
package app.media.timer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.pelberio.teleprompter.App;
import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.page.AcVideoPreviewerPage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderOptions;
import com.otaliastudios.transcoder.resize.PassThroughResizer;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

import combine.TranscodeListener;
import combine.VideoCombiner;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import model.VideoClip;

/**
 * Does only setup work and returns before the transcode ends; MediaVideoModel.combiner launches it
 * on the IO dispatcher, so the folder and list work here stays off the main thread.
 */
@DebugMetadata(
        c = "com.pelberio.teleprompter.model.viewmodel.MediaVideoModel$combiner$1",
        f = "MediaVideoModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class CombineVideoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaVideoModel model;
    public final Ref.IntRef counter;
    // Used for the ProgressDialog and for startActivity; a ProgressDialog needs an activity
    // context to show.
    public final Context context;

    @Override
    public final Object invokeSuspend(Object outcome) {
        // Rethrows if resumed with a failure; invoke passes Unit, so a normal run continues.
        ResultKt.throwOnFailure(outcome);
        // Held in a Ref so the output file can be handed to CombineListener and read there when
        // the finish callback arrives.
        Ref.ObjectRef<File> outputRef = new Ref.ObjectRef<>();
        String subFolder = "video_cache_folder";
        Context appContext = App.appContext;
        // Output lives under filesDir/video_cache_folder; mkdirs also creates missing parents and
        // is skipped once the folder exists.
        File filesDir = App.Dependencies.getAppContext().getFilesDir();
        File cacheFolder = new File(filesDir, subFolder);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }

        // The current time in milliseconds keeps names apart between runs, giving names like
        // combine-recording-<millis>.mp4.
        String fileName = "combine-recording-" + System.currentTimeMillis() + ".mp4";
        outputRef.element = new File(cacheFolder, fileName);
        List<String> segmentPaths;
        // A LiveData with no value yields null, which counts as no segments; otherwise the paths
        // keep the list order, and the segments follow that order in the output.
        LinkedList<VideoClip> clips = this.model.segments.getValue();
        if (clips != null) {
            ArrayList<String> paths = new ArrayList<>(clips.size());
            for (VideoClip clip : clips) {
                paths.add(clip.path);
            }
            segmentPaths = CollectionsKt.toList(paths);
        } else {
            segmentPaths = CollectionsKt.emptyList();
        }
        final String outputPath = outputRef.element.getAbsolutePath();
        // Given the Ref rather than the File; the finish callback reads outputRef.element when it
        // fires and opens the file only if it exists then.
        CombineListener callback = new CombineListener(this.model, this.context, outputRef);
        // Gets the same paths and output path as the builder below, plus the callback; the
        // TranscodeListener built from it is what the running transcode reports to.
        VideoCombiner combiner = new VideoCombiner(segmentPaths, outputPath, callback);
        int count = this.counter.element;
        Iterator<String> iterator = segmentPaths.iterator();
        // With no segment there is nothing to join: the run ends failed before any dialog shows.
        if (segmentPaths.isEmpty()) {
            callback.onCombineFinished(false);
            return Unit.INSTANCE;
        }
        // Posted to the main dispatcher and not awaited, so the dialog can appear after the
        // transcode below has already started.
        callback.onCombineStart();
        TranscoderOptions.Builder builder = Transcoder.into(outputPath);
        // Every segment is added as both an audio and a video source
        while (iterator.hasNext()) {
            String segmentPath = iterator.next();
            builder.addDataSource(segmentPath);
        }
        TranscodeListener transcodeListener = new TranscodeListener(combiner);
        builder.setListener(transcodeListener);
        // H.264 video at the clips' own size, 2 Mbps, 30 fps, a key frame every 3 s; the audio is
        // the builder's default AAC at the input's channels and sample rate.
        builder.setVideoTrackStrategy(new DefaultVideoStrategy.Builder(new PassThroughResizer())
                .bitRate(2000000L).frameRate(30).keyFrameInterval(3.0F).mimeType("video/avc").build());
        // Listener callbacks go to the calling thread's looper if it has one, otherwise to the main thread.
        // Completion is reported through the listener, not through the returned future.
        builder.transcode();
        // Returns once the transcode is queued; isCombining stays true and the dialog stays up
        // until the finish callback runs.
        return Unit.INSTANCE;
    }

    // Builds a fresh instance with the same model, counter and context; the value argument is not
    // used.
    @Override
    public final Continuation create(Object value, Continuation completion) {
        Ref.IntRef counter = this.counter;
        Context context = this.context;
        return new CombineVideoCoroutine(this.model, counter, context, completion);
    }

    public CombineVideoCoroutine(MediaVideoModel model, Ref.IntRef counter, Context context, Continuation completion) {
        super(2, completion);
        this.model = model;
        this.counter = counter;
        this.context = context;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CombineVideoCoroutine coroutine = (CombineVideoCoroutine) this.create(value, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    // Runs on the main dispatcher once combining ends: clears isCombining and dismisses the progress
    // dialog only if it is still showing.
    @DebugMetadata(
            c = "com.pelberio.teleprompter.model.viewmodel.MediaVideoModel$combiner$1$2$onCombineFinished$1",
            f = "MediaVideoModel.kt",
            l = {},
            m = "invokeSuspend"
    )
    public static final class CombineFinishCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        public final MediaVideoModel model;

        @Override
        public final Object invokeSuspend(Object outcome) {
            ResultKt.throwOnFailure(outcome);
            // Cleared first, so isCombining becomes false even when no dialog exists, as after an
            // empty segment list.
            this.model.isCombining.setValue(false);
            boolean showing = false;
            // progressDialog is null if the start step never ran, and then nothing is dismissed.
            Dialog dialog = this.model.progressDialog;
            if (dialog != null) {
                showing = dialog.isShowing();
            }
            if (showing) {
                // dismiss can throw when the dialog's window is already gone, such as after its
                // activity finished; the error is only printed, so the reset above still holds.
                try {
                    Dialog progressDialog = this.model.progressDialog;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return Unit.INSTANCE;
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new CombineFinishCoroutine(model, completion);
        }

        public CombineFinishCoroutine(MediaVideoModel model, Continuation completion) {
            super(2, completion);
            this.model = model;
        }

        @Override
        public final Object invoke(Object value, Object completion) {
            CombineFinishCoroutine coroutine = (CombineFinishCoroutine) this.create(value, (Continuation) completion);
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
        }
    }

    // Runs on the main dispatcher when combining starts: builds a ProgressDialog with the loading
    // text and shows it.
    @DebugMetadata(
            c = "com.pelberio.teleprompter.model.viewmodel.MediaVideoModel$combiner$1$2$onCombineStart$1",
            f = "MediaVideoModel.kt",
            l = {},
            m = "invokeSuspend"
    )
    public static final class CombineStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        public final MediaVideoModel model;
        public final Context context;

        @Override
        public final Object invokeSuspend(Object outcome) {
            ResultKt.throwOnFailure(outcome);
            MediaVideoModel model = this.model;
            Context context = this.context;
            String message = context.getString(R.string.loading);
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            // Not cancelable, so back presses and outside taps do not close it; it stays until
            // dismissed in code, as CombineFinishCoroutine does.
            dialog.setCancelable(false);
            // Stored before show() so the finish step can find and dismiss it.
            model.progressDialog = dialog;
            dialog.show();
            return Unit.INSTANCE;
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new CombineStartCoroutine(model, context, completion);
        }

        public CombineStartCoroutine(MediaVideoModel model, Context context, Continuation completion) {
            super(2, completion);
            this.model = model;
            this.context = context;
        }

        @Override
        public final Object invoke(Object value, Object completion) {
            CombineStartCoroutine coroutine = (CombineStartCoroutine) this.create(value, (Continuation) completion);
            Unit unit = Unit.INSTANCE;
            coroutine.invokeSuspend(unit);
            return unit;
        }
    }

    // Turns the combine start and finish callbacks into UI work: each launches a coroutine on the
    // main dispatcher, and a successful finish also opens the result.
    public static final class CombineListener implements VideoCombiner.CombineCallback {
        public final MediaVideoModel model;
        public final Context context;
        public final Ref.ObjectRef<File> outputRef;

        @Override
        public void onCombineStart() {
            // A new scope with its own job on each call, so this launch is not cancelled when the
            // view model scope is cleared.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CombineStartCoroutine(this.model, this.context, (Continuation) null));
        }

        @Override
        public void onCombineFinished(final boolean success) {
            // Launched for success and failure alike and not awaited, so the previewer below may
            // start before the dialog is dismissed.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CombineFinishCoroutine(this.model, (Continuation) null));
            // Only a success whose output file exists opens the previewer; on failure or a missing
            // file only the cleanup above runs.
            if (success) {
                Object result = this.outputRef.element;
                if (result != null && this.outputRef.element.exists()) {
                    String outputPath = this.outputRef.element.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(outputPath, "getAbsolutePath(...)");
                    Context context = this.context;
                    Intrinsics.checkNotNullParameter(context, "context");
                    // The previewer receives the output's absolute path under "path" and a true
                    // "noDelete" flag; startActivity runs on whatever thread delivers this
                    // callback.
                    Intent intent = new Intent(context, AcVideoPreviewerPage.class);
                    intent.putExtra("path", outputPath);
                    intent.putExtra("noDelete", true);
                    context.startActivity(intent);
                }
            }
        }

        public CombineListener(MediaVideoModel model, Context context, Ref.ObjectRef<File> outputRef) {
            this.model = model;
            this.context = context;
            this.outputRef = outputRef;
        }
    }
}
