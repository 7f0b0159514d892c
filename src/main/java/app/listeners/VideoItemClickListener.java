/*
 * Opens the previewer for a tapped row of the video list. The click takes a context from the
 * holder's itemView and starts AcVideoPreviewerPage. The item's path goes under the extra "path"
 * and false under "noDelete".
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelberio.teleprompter.ui.page.AcVideoListPage;
import com.pelberio.teleprompter.ui.page.AcVideoPreviewerPage;

import model.VideoFileItem;
import kotlin.jvm.internal.Intrinsics;

public final class VideoItemClickListener implements View.OnClickListener {
    public final AcVideoListPage.VideoViewHolder holder;
    public final VideoFileItem videoItem;

    public VideoItemClickListener(AcVideoListPage.VideoViewHolder holder, VideoFileItem videoItem) {
        this.holder = holder;
        this.videoItem = videoItem;
    }

    @Override
    public final void onClick(View view) {
        AcVideoListPage.VideoViewHolder viewHolder = this.holder;
        Intrinsics.checkNotNullParameter(viewHolder, "this$0");
        VideoFileItem item = this.videoItem;
        Intrinsics.checkNotNullParameter(item, "$videoItem");
        // The row view's context is used to start the previewer.
        Context context = viewHolder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        String path = item.path;
        // Always false from the list. The extra keys and their types must match what the previewer
        // reads.
        boolean noDelete = false;

        Intrinsics.checkNotNullParameter(path, "path");
        Intent intent = new Intent(context, AcVideoPreviewerPage.class);
        intent.putExtra("path", path);
        intent.putExtra("noDelete", noDelete);

        context.startActivity(intent);
    }
}
