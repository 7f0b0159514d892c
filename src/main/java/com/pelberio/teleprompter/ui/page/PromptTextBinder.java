package com.pelberio.teleprompter.ui.page;

import android.text.Editable;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.scrolltext.model.ScrollTextConfig;

/**
 * Handles a ScrollTextConfig by filling the content and title editors, putting each cursor at the
 * end, then attaching their change watchers.
 */
public final class PromptTextBinder extends Lambda<Unit> implements Function1<Object, Unit> {
    public final AcPromptEditPage page;

    public PromptTextBinder(AcPromptEditPage acPromptEditPage) {
        super(1);
        this.page = acPromptEditPage;
    }


    @Override
    public final Unit invoke(Object obj) {
        ScrollTextConfig scrollTextConfig = (ScrollTextConfig) obj;
        AcPromptEditPage acPromptEditPage = this.page;
        EditText editText = acPromptEditPage.contentEditText;
        // An unset content editor never falls through: at the latest, "throw null" raises a
        // NullPointerException.
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ediTextContent");
            throw null;
        }
        editText.setText(scrollTextConfig.content);
        Editable text = editText.getText();
        if (text != null) {
            int length = text.length();
            String str = scrollTextConfig.content;
            // Keeps the cursor within the shorter of the two texts, so setSelection is never past
            // the end. Editable 3 chars, content 5 chars: cursor goes to 3.
            if (length >= str.length()) {
                length = str.length();
            }
            editText.setSelection(length);
        }
        // Attached only after setText, so loading the stored text does not reach this watcher.
        editText.addTextChangedListener(acPromptEditPage.new ContentLengthWatcher());
        EditText editText4 = acPromptEditPage.titleEditText;
        if (editText4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ediTextTitle");
            throw null;
        }
        editText4.setText(scrollTextConfig.getTitle());
        Editable text2 = editText4.getText();
        if (text2 != null) {
            int length2 = text2.length();
            String title = scrollTextConfig.getTitle();
            if (length2 >= title.length()) {
                length2 = scrollTextConfig.getTitle().length();
            }
            editText4.setSelection(length2);
        }
        editText4.addTextChangedListener(acPromptEditPage.new TitleLengthWatcher());
        return Unit.INSTANCE;
    }
}
