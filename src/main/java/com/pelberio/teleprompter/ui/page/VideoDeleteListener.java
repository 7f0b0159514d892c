/*
 * Long-click handler for a video row that asks the user to confirm deleting that video, showing
 * the localized prompt followed by the video's date. It passes this listener, the page and the
 * video to DeleteVideoConfirmListener, which acts on the answer.
 */
package com.pelberio.teleprompter.ui.page;

import android.view.View;

import com.pelberio.teleprompter.R;

import kotlin.jvm.internal.Intrinsics;

import app.listeners.DeleteVideoConfirmListener;

import model.VideoFileItem;

import app.util.DialogHelper;

public final class VideoDeleteListener implements View.OnLongClickListener {

    public final AcVideoListPage.VideoViewHolder holder;
    public final AcVideoListPage page;
    public final VideoFileItem video;

    /**
     * @param holder {@link AcVideoListPage.VideoViewHolder}
     * @param page   {@link AcVideoListPage}
     * @param video  {@link VideoFileItem}
     */
    public VideoDeleteListener(AcVideoListPage.VideoViewHolder holder, AcVideoListPage page, VideoFileItem video) {
        this.holder = holder;
        this.page = page;
        this.video = video;
    }

    @Override
    public final boolean onLongClick(View v) {
        var ctx = holder.itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
        var listPage = this.page;
        var deletePrompt = listPage.getString(R.string.delete_this_video_pat);
        var video = this.video;
        DialogHelper.showConfirmDialog(ctx, (deletePrompt + ":" + video.date), null, new DeleteVideoConfirmListener(this, listPage, video));
        // Returning true consumes the long press, so the row's normal click is not also delivered.
        return true;
    }
}
