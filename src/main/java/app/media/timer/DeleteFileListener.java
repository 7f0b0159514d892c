/*
 * Dialog button handler that deletes the cached copy of a file, found by name through
 * MediaSaver.getCacheFile. If the delete succeeds it reloads the owner's file list, and it closes
 * the dialog either way.
 */
package app.media.timer;

import android.content.Context;
import android.content.DialogInterface;

import app.util.MediaSaver;

import com.pelberio.teleprompter.ui.page.AcEnterMainPage;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteFileListener implements DialogInterface.OnClickListener {
    public final Context activity;
    public final File file;
    public final RecordingListViewModel owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context activity = this.activity;
        // Fail fast if any captured value is null.
        Intrinsics.checkNotNullParameter(activity, "$context");
        File file = this.file;
        Intrinsics.checkNotNullParameter(file, "$file");
        RecordingListViewModel owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");

        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        // Only the name of the given File is used for the lookup; a null result counts as not
        // deleted.
        File cacheFile = MediaSaver.getCacheFile(activity, name);
        boolean deleted = cacheFile != null ? cacheFile.delete() : false;
        if (deleted) {
            // Reloaded from disk rather than edited, so the list matches what remains after the
            // delete.
            owner.files.setValue(MediaSaver.listCacheFiles());
        }
        dialog.dismiss();
    }
    public DeleteFileListener(AcEnterMainPage activity, File file, RecordingListViewModel owner) {
        this.activity = activity;
        this.file = file;
        this.owner = owner;
    }
}
