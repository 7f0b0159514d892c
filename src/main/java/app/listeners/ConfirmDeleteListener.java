package app.listeners;

import android.content.DialogInterface;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;

import com.pelberio.teleprompter.ui.page.AcVideoPreviewerPage;

import app.media.timer.MediaVideoModel;
import app.util.MediaSaver;
import model.VideoClip;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

/**
 * Confirm handler. It deletes the file, drops this file's clip from the recording model, and
 * closes the previewer.
 */
public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final ImageView view;
    public final AcVideoPreviewerPage page;

    public ConfirmDeleteListener(ImageView view, AcVideoPreviewerPage page) {
        this.view = view;
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ImageView imageView = this.view;
        AcVideoPreviewerPage previewerPage = this.page;

        Intrinsics.checkNotNullParameter(imageView, "$this_apply");
        Intrinsics.checkNotNullParameter(previewerPage, "this$0");
        String sampleText = MediaSaver.SAMPLE_TEXT;
        String path = previewerPage.filePath;
        if (path == null) {
            Intrinsics.throwUninitializedPropertyAccessException("filePath");
            throw null;
        }
        // A missing file is skipped; a file that can't be deleted keeps its clip and the page
        // stays open.
        File f = new File(path);
        if (f.exists() && !f.delete()) {
            return;
        }
        // With no model loaded, only the file deletion and finish run.
        MediaVideoModel modelData = previewerPage.getViewModel();
        if (modelData != null) {
            String filePath = previewerPage.filePath;
            if (filePath == null) {
                Intrinsics.throwUninitializedPropertyAccessException("filePath");
                throw null;
            }
            MutableLiveData<LinkedList<VideoClip>> segments = modelData.segments;
            LinkedList segmentList;
            int size;
            // The size counts as 0 when segments or its value is null, and then the model is left
            // untouched.
            if (segments != null && (segmentList = segments.getValue()) != null) {
                size = segmentList.size();
            } else {
                size = 0;
            }
            if (size > 0) {
                VideoClip videoClip;
                LinkedList clips;
                if (segments != null && (clips = segments.getValue()) != null) {
                    // Finds the first clip recorded to the current file
                    Iterator it = clips.iterator();
                    // Finds the first clip whose path equals filePath. Null entries never match.
                    // If nothing matches, NoSuchElementException escapes, and the page is not
                    // finished.
                    do {
                        if (!it.hasNext()) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        videoClip = (VideoClip) it.next();
                    } while (!Intrinsics.areEqual(videoClip != null ? videoClip.path : null, filePath));
                } else {
                    videoClip = null;
                }
                if (videoClip != null) {
                    // The clip is removed in place from the list returned by getValue(). The value
                    // read before the removal is then passed to setValue.
                    Object current = segments.getValue();
                    LinkedList linkedList = segments.getValue();
                    if (linkedList != null) {
                        linkedList.remove(videoClip);
                    }
                    segments.setValue((LinkedList<VideoClip>) current);
                    LinkedList remaining = segments.getValue();
                    // Once the last clip is gone, the model's recorder is cleared.
                    if (remaining != null && remaining.size() == 0) {
                        modelData.recorder = null;
                    }
                }
            }
        }

        // Closes the previewer once the file is gone.
        previewerPage.finish();
    }
}
