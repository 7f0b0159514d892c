/*
 * Fills the prompt edit page's content and title fields from a ScrollTextConfig and places each
 * cursor at the end of its text. Only then does it attach the page's length watchers, so setting
 * the initial text does not trigger them.
 */
package com.pelberio.teleprompter.ui.page;

import android.text.Editable;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.scrolltext.model.ScrollTextConfig;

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
        // Throws UninitializedPropertyAccessException if the page has not bound its content field
        // yet; the same holds for the title field below.
        EditText editText = acPromptEditPage.contentEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ediTextContent");
            throw null;
        }
        editText.setText(scrollTextConfig.content);
        Editable text = editText.getText();
        if (text != null) {
            int length = text.length();
            String content = scrollTextConfig.content;
            // The cursor goes to the smaller of the field's length and the source length. If the
            // field kept fewer characters than it was given, say 100 of 200, the selection is 100
            // and stays in range.
            if (length >= content.length()) {
                length = content.length();
            }
            editText.setSelection(length);
        }
        editText.addTextChangedListener(acPromptEditPage.new ContentLengthWatcher());
        EditText titleEditText = acPromptEditPage.titleEditText;
        if (titleEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ediTextTitle");
            throw null;
        }
        titleEditText.setText(scrollTextConfig.getTitle());
        Editable titleText = titleEditText.getText();
        if (titleText != null) {
            int titleLength = titleText.length();
            String title = scrollTextConfig.getTitle();
            if (titleLength >= title.length()) {
                titleLength = scrollTextConfig.getTitle().length();
            }
            titleEditText.setSelection(titleLength);
        }
        titleEditText.addTextChangedListener(acPromptEditPage.new TitleLengthWatcher());
        return Unit.INSTANCE;
    }
}
