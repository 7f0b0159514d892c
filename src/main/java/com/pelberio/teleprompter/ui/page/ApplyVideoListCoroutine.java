/*
 * Copies the page's loaded video list into its adapter and redraws the list;
 * LoadVideoListCoroutine launches it on the main dispatcher after filling page.videoList. invoke
 * builds a fresh instance through create and runs its body to completion in one step, since the
 * body never suspends.
 */
package com.pelberio.teleprompter.ui.page;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

/**
 *  apply [VideoFileItem] list to adapter
 */
public final class ApplyVideoListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AcVideoListPage page;

    public ApplyVideoListCoroutine(AcVideoListPage page, Continuation<? super ApplyVideoListCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.page = page;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        var listPage = this.page;


        // Both videoAdapter and videoList must be set on the page before this runs: a null adapter
        // throws UninitializedPropertyAccessException, and a null list fails the parameter check.
        var adapter = listPage.videoAdapter;
        if(adapter== null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("videoAdapter");
            throw null;
        }

        var listVideo = listPage.videoList;
        Intrinsics.checkNotNullParameter(listVideo, "<set-?>");
        adapter.videos=listVideo;


        var adapterToNotify=listPage.videoAdapter;
        if(adapterToNotify== null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("videoAdapter");
            throw null;
        }
        // A full refresh is used because the whole list is swapped at once, so there are no
        // per-item change positions to report.
        adapterToNotify.notifyDataSetChanged();
        return Unit.INSTANCE;
    }

    @Override /*kotlin.jvm.functions.Function2*/
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ApplyVideoListCoroutine) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object coroutineScope, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ApplyVideoListCoroutine(page, (Continuation) continuation);
    }
}
