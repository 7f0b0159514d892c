/*
 * Handles taps and long presses on prompt files in AcEnterMainPage's list. A tap reads the whole
 * file into memory, decodes it as UTF-8, and passes the file name and text to the page's
 * playPrompt. If reading fails partway, the error is printed and the bytes read so far are still
 * decoded and played. A failure to open the file is rethrown unchecked through rethrow. A long
 * press shows a confirm dialog whose positive button runs DeleteFileListener with the file and the
 * page's RecordingListViewModel.
 */
package com.pelberio.teleprompter.ui.page;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.pelberio.teleprompter.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import app.media.timer.DeleteFileListener;
import app.media.timer.DismissDialogListener;
import app.media.timer.RecordingListViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import kotlin.jvm.internal.Intrinsics;

public final class FilePromptActions implements AcEnterMainPage.PromptFileAdapter.OnFileClickListener {
    public final AcEnterMainPage page;

    @Override
    public final void onFileClick(File file) {
        try {
            String name = file.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            StringBuilder builder = new StringBuilder();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            FileInputStream input = new FileInputStream(file);
            try {
                // Reads in 1 KB chunks until read returns -1; for example, a 2500-byte file might
                // arrive as 1024, 1024 and 452 bytes, and only the count returned by each read is
                // copied.
                byte[] buffer = new byte[1024];
                while (true) {
                    int size = input.read(buffer);
                    if (size == -1) {
                        break;
                    }

                    bytes.write(buffer, 0, size);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    input.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }

            // decode once so multi-byte characters are not split between reads
            builder.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            String content = builder.toString();
            // The file name and the whole decoded text go together to the page, which starts
            // playback.
            this.page.playPrompt(name, content);
        }catch(Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onFileLongClick(File file) {
        AcEnterMainPage ctx = this.page;
        // Gets the page's RecordingListViewModel so the delete listener can use it after removing
        // the file.
        RecordingListViewModel viewModel = ctx.viewModel.getValue();
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
        MaterialDesignIconic.Icon fileIcon = MaterialDesignIconic.Icon.gmi_file_text;
        int primaryColor = ContextCompat.getColor(ctx, R.color.primary);
        IconicsDrawable icon = new IconicsDrawable(ctx, fileIcon);
        IconicsDrawableExtensionsKt.setColorInt(icon, primaryColor);
        IconicsConvertersKt.setSizeDp(icon, 18);

        alertBuilder.setIcon(icon);
        alertBuilder.setTitle(R.string.prompt_delete);
        alertBuilder.setMessage(R.string.prompt_delete_tips);
        DismissDialogListener dismiss = new DismissDialogListener();
        alertBuilder.setNegativeButton(R.string.cancel, dismiss);
        DeleteFileListener delete = new DeleteFileListener(ctx, file, viewModel);
        alertBuilder.setPositiveButton(R.string.sure, delete);

        AlertDialog alertDialog = alertBuilder.create();
        // Only the two buttons close the dialog; a touch outside it is ignored.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // Button colors are set after show(), when the dialog has created its buttons; each null
        // check skips a button that is not there.
        TextView button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if(button != null) {
            // Opaque red, marking the destructive choice.
            button.setTextColor(Color.RED);
        }

        button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if(button != null) {
            button.setTextColor(ContextCompat.getColor(ctx, R.color.primary));
        }
    
    }   


    public FilePromptActions(AcEnterMainPage enterMainPage) {
        super();
        this.page = enterMainPage;
    }

    // rethrows checked exceptions from the file stream without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
