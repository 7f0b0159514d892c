/*
 * Forwards a long press on a file row to the adapter listener's onFileLongClick, passing the file
 * bound at creation.
 */
package app.listeners;

import android.view.View;

import com.pelberio.teleprompter.ui.page.AcEnterMainPage;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileLongClickListener implements View.OnLongClickListener {
    public final AcEnterMainPage.PromptFileAdapter adapter;
    public final File file;

    public FileLongClickListener(AcEnterMainPage.PromptFileAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public final boolean onLongClick(View it) {
        AcEnterMainPage.PromptFileAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        File file = this.file;

        Intrinsics.checkNotNullParameter(file, "$file");

        AcEnterMainPage.PromptFileAdapter.OnFileClickListener onFileClickListener = adapter.listener;
        if (onFileClickListener != null) {
            onFileClickListener.onFileLongClick(file);
        }
        // Returns true even when no listener is set, so the press is always consumed and the view
        // does not also fire its normal click when the finger lifts.
        return true;
    }
}
