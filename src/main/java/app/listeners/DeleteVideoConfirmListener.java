/*
 * Deletes a listed video once the user confirms. The file on disk is handled first, and only after
 * that is the item dropped from the page's videoList and the adapter told to redraw. Because of
 * this order, a failed delete ends the click before the list is touched.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.pelberio.teleprompter.ui.page.AcVideoListPage;
import com.pelberio.teleprompter.ui.page.VideoDeleteListener;

import app.util.MediaSaver;
import model.VideoFileItem;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Positive-button handler of the delete dialog. It deletes the file, then removes the entry from
 * the list and refreshes the adapter.
 */
public final class DeleteVideoConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Only null-checked here; the work uses listPage and videoItem.
     */
    public final VideoDeleteListener pageHost;
    public final AcVideoListPage listPage;
    public final VideoFileItem videoItem;

    public DeleteVideoConfirmListener(VideoDeleteListener pageHost, AcVideoListPage listPage, VideoFileItem videoItem) {
        this.pageHost = pageHost;
        this.listPage = listPage;
        this.videoItem = videoItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        VideoDeleteListener deleteListener = this.pageHost;
        Intrinsics.checkNotNullParameter(deleteListener, "this$0");
        AcVideoListPage videoListPage = this.listPage;
        Intrinsics.checkNotNullParameter(videoListPage, "this$1");
        VideoFileItem item = this.videoItem;
        Intrinsics.checkNotNullParameter(item, "$videoItem");

        String sampleText = MediaSaver.SAMPLE_TEXT;
        String path = item.path;
        Intrinsics.checkNotNullParameter(path, "path");
        File f = new File(path);
        // A missing file is skipped quietly; a file that can't be deleted keeps its entry.
        if (f.exists() && !f.delete()) {
            return;
        }
        // remove matches by equals, so if the list holds equal duplicates only the first one is
        // removed.
        videoListPage.videoList.remove(item);
        // videoAdapter must be set before a confirm arrives. If it is unset, an exception is
        // thrown after the file and the list entry are already gone, and the view is not
        // refreshed.
        RecyclerView.Adapter adapter = videoListPage.videoAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoAdapter");
            throw null;
        }
        // Redraws every row, since the removed position is not tracked here.
        adapter.notifyDataSetChanged();
    }
}
