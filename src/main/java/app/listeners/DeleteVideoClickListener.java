/*
 * Handles the previewer's delete button by asking first. The click only opens a confirm dialog
 * titled with the delete_this_video_pat string. Removing the file and its clip happens later, in
 * ConfirmDeleteListener, once the user confirms.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.page.AcVideoPreviewerPage;

import app.util.DialogHelper;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteVideoClickListener implements View.OnClickListener {
    public final ImageView view;
    public final AcVideoPreviewerPage page;

    public DeleteVideoClickListener(ImageView view, AcVideoPreviewerPage page) {
        this.view = view;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        ImageView imageView = this.view;
        AcVideoPreviewerPage previewerPage = this.page;

        Intrinsics.checkNotNullParameter(imageView, "$this_apply");
        Intrinsics.checkNotNullParameter(previewerPage, "this$0");
        Context context = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        String title = previewerPage.getString(R.string.delete_this_video_pat);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");

        // The image view supplies the dialog's context. It and the page are passed on so the
        // confirm handler can finish the page. Null is given for the confirm button text.
        DialogHelper.showConfirmDialog(context, title, null, new ConfirmDeleteListener(imageView, previewerPage));
    }
}
