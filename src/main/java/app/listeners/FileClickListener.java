/*
 * Forwards a tap on a file row to the adapter's file-click listener, passing the file bound when
 * this handler was created.
 */
package app.listeners;

import android.view.View;

import com.pelberio.teleprompter.ui.page.AcEnterMainPage;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileClickListener implements View.OnClickListener {
    public final AcEnterMainPage.PromptFileAdapter adapter;
    public final File file;

    public FileClickListener(AcEnterMainPage.PromptFileAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public final void onClick(View it) {
        AcEnterMainPage.PromptFileAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        File file = this.file;

        Intrinsics.checkNotNullParameter(file, "$file");

        // The listener is read at click time, so one set after binding still receives the tap;
        // with none set, the tap is ignored.
        AcEnterMainPage.PromptFileAdapter.OnFileClickListener listener = adapter.listener;
        if (listener != null) {
            listener.onFileClick(file);
        }
    }
}
