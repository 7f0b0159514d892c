package com.pelberio.teleprompter.ui.page;

import ae.i_2;

import ee.g_2;

import ke.p_2;

import ue.x_2;

/**
 *  apply [VideoFileItem] list to adapter
 */
public final class ApplyVideoListCoroutine extends g_2 implements p_2 {
    /**
     * Must run after LoadVideoListCoroutine has stored page.videoList, because it takes the list
     * from there.
     */
    public final AcVideoListPage page;

    public ApplyVideoListCoroutine(AcVideoListPage page, ce.d_2<? super ApplyVideoListCoroutine> continuation) {
        super(continuation);
        this.page = page;
    }
    @Override
    public final Object h(Object obj) {
        de.a_2 coroutineState = de.a_2.COROUTINE_SUSPENDED;
        ae.e.b(obj);
        var ml = this.page;


        var s_adapter = ml.videoAdapter;
        if(s_adapter== null)
        {
            le.i_2.h("videoAdapter");
            throw null;
        }

        var listVideo = ml.videoList;
        le.i_2.e(listVideo, "<set-?>");
        // The adapter gets the same LinkedList object as the page, not a copy.
        s_adapter.videos=listVideo;


        var line=ml.videoAdapter;
        if(line== null)
        {
            le.i_2.h("videoAdapter");
            throw null;
        }
        line.d();
        return i_2.a;
    }

    @Override /*kotlin.jvm.functions.Function2*/
    public final Object c(Object obj, Object obj2) {
        return ((ApplyVideoListCoroutine) (Object) d((x_2) obj, (ce.d_2) obj2)).h(i_2.a);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final ce.d_2<i_2> d(Object obj, ce.d_2<?> continuation) {
        // No scope is kept here, unlike LoadVideoListCoroutine, because the body launches nothing.
        return (ce.d_2<i_2>) (ce.d_2) new ApplyVideoListCoroutine(page, (ce.d_2) continuation);
    }
}
