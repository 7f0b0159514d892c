package com.pelberio.teleprompter.ui.page;

import java.util.List;

import ke.l_2;

import le.i_2;
import le.j_2;

public final class PromptListUpdater extends j_2 implements l_2 {
    public final AcEnterMainPage page;

    @Override
    public final Object d(Object list) {
        List prompts = (List)list;
        AcEnterMainPage.PromptFileAdapter adapter = page.promptListAdapter;
        if (adapter == null) {
            i_2.h("promptListAdapter");
            throw null;
        }

        i_2.b(prompts);
        // The adapter's list is replaced by reference, not copied. Later changes to the passed
        // list affect the adapter. The list must be non-null.
        adapter.files = prompts;
        adapter.d();

        return ae.i_2.a;
    }

    public PromptListUpdater(AcEnterMainPage page1) {
        super(1);
        this.page = page1;
    }
}
