/*
 * Kotlin function object that takes a new list of prompt files, sets it as the files of the page's
 * PromptFileAdapter, and refreshes the whole list. A null list fails in checkNotNull before the
 * adapter is touched.
 */
package com.pelberio.teleprompter.ui.page;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PromptListUpdater extends Lambda<Unit> implements Function1<Object, Unit> {
    public final AcEnterMainPage page;

    @Override
    public final Unit invoke(Object list) {
        List prompts = (List)list;
        AcEnterMainPage.PromptFileAdapter adapter = page.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("promptListAdapter");
            throw null;
        }

        Intrinsics.checkNotNull(prompts);
        adapter.files = prompts;
        adapter.notifyDataSetChanged();

        return Unit.INSTANCE;
    }

    public PromptListUpdater(AcEnterMainPage page) {
        // Arity 1 matches Function1's single argument.
        super(1);
        this.page = page;
    }
}
