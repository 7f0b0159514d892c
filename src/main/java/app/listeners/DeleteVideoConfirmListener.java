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
    public final VideoDeleteListener pageHost;
    public final AcVideoListPage listPage;
    public final VideoFileItem videoItem;

    public DeleteVideoConfirmListener(VideoDeleteListener pageHost, AcVideoListPage listPage, VideoFileItem videoItem) {
        this.pageHost = pageHost;
        this.listPage = listPage;
        this.videoItem = videoItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        VideoDeleteListener this$0 = this.pageHost;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        AcVideoListPage this$1 = this.listPage;
        Intrinsics.checkNotNullParameter(this$1, "this$1");
        VideoFileItem $videoItem = this.videoItem;
        Intrinsics.checkNotNullParameter($videoItem, "$videoItem");

        String sampleText = MediaSaver.SAMPLE_TEXT;
        String path = $videoItem.path;
        Intrinsics.checkNotNullParameter(path, "path");
        File f = new File(path);
        // A missing file is skipped quietly; a file that can't be deleted keeps its entry.
        if (f.exists() && !f.delete()) {
            return;
        }
        this$1.videoList.remove($videoItem);
        RecyclerView.Adapter adapter = this$1.videoAdapter;
        // videoAdapter is late-initialized. If it is unset, this throws
        // UninitializedPropertyAccessException.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoAdapter");
            throw null;
        }
        adapter.notifyDataSetChanged();
    }
}
