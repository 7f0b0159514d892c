package com.pelberio.teleprompter.ui.page;

import android.text.Editable;
import android.widget.EditText;

import ke.l_2;

import le.i_2;
import le.j_2;

import model.ScrollTextConfig;

/**
 * Handles a ScrollTextConfig by filling the content and title editors, putting each cursor at the
 * end, then attaching their change watchers.
 */
public final class PromptTextBinder extends j_2 implements l_2 {
    public final AcPromptEditPage page;

    public PromptTextBinder(AcPromptEditPage acPromptEditPage) {
        super(1);
        this.page = acPromptEditPage;
    }


    @Override
    public final Object d(Object obj) {
        ScrollTextConfig scrollTextConfig = (ScrollTextConfig) obj;
        AcPromptEditPage acPromptEditPage = this.page;
        EditText editText = acPromptEditPage.contentEditText;
        // An unset content editor never falls through: at the latest, "throw null" raises a
        // NullPointerException.
        if (editText == null) {
            i_2.h("ediTextContent");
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
        editText.addTextChangedListener(acPromptEditPage.new ContentWatcher());
        EditText editText4 = acPromptEditPage.titleEditText;
        if (editText4 == null) {
            i_2.h("ediTextTitle");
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
        editText4.addTextChangedListener(acPromptEditPage.new TitleWatcher());
        return ae.i_2.a;
    }
}
