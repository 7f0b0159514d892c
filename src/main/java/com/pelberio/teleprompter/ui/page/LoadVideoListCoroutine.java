/*
 * Builds the page's video list from the files in the app's video_cache_folder, then hands off to
 * ApplyVideoListCoroutine on the main dispatcher to show it. Files are ordered by
 * FileAgeComparator, and each becomes a VideoFileItem holding its absolute path and formatted
 * modification time. The result replaces page.videoList. The scope field is filled only by create,
 * which invoke calls before invokeSuspend, so the instance must be started through invoke or
 * create for the follow-up launch to have a scope.
 */
package com.pelberio.teleprompter.ui.page;

import com.pelberio.teleprompter.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import model.VideoFileItem;

import app.util.FileAgeComparator;

/**
 * [LoadVideoListCoroutine] loading local [VideoFileItem] and invoke [ApplyVideoListCoroutine]
 */
public final class LoadVideoListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Coroutine scope handed to create; invokeSuspend uses it to launch the adapter update.
     */
    public Object scope;
    public final AcVideoListPage page;

    public LoadVideoListCoroutine(AcVideoListPage page, Continuation<? super LoadVideoListCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.page = page;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutineState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        var coroutineScope = (CoroutineScope) scope;
        List listVideos;
        var cacheDir = new File(App.Dependencies.getAppContext().getFilesDir(), "video_cache_folder");
        // A missing folder yields an empty list, so the page still receives an empty list and the
        // adapter is still refreshed. If the folder exists but listFiles returns null, the check
        // throws instead.
        if (cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            Intrinsics.checkNotNullExpressionValue(files, "listFiles(...)");

            listVideos = CollectionsKt.toList((Iterable) ArraysKt.sortedWith(files, new FileAgeComparator<>()));
        } else {
            listVideos = CollectionsKt.emptyList();
        }
        // The capacity equals the file count because listVideos is a collection; the default of 10
        // applies only to iterables that are not collections.
        var listVideoResult = new ArrayList<VideoFileItem>(CollectionsKt.collectionSizeOrDefault(listVideos, 10));
        for (Object entry : listVideos) {
            File video = (File) entry;
            var path = video.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(path, "getAbsolutePath(...)");
            // The pattern gives a 19-character string in the default time zone, a date then a
            // 24-hour time. A file whose modification time is unknown reports 0 and shows the
            // epoch.
            var date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(video.lastModified()));
            listVideoResult.add(new VideoFileItem(path, date));
        }
        var listVideo = new LinkedList<>(listVideoResult);
        this.page.videoList = listVideo;

        // apply data to adapter on the main thread
        BuildersKt.launch(coroutineScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ApplyVideoListCoroutine(this.page, null));
        return Unit.INSTANCE;
    }

    @Override /*kotlin.jvm.functions.Function2*/
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoadVideoListCoroutine) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object coroutineScope, Continuation<?> continuation) {
        var coroutine = new LoadVideoListCoroutine(page, (Continuation) continuation);
        coroutine.scope = coroutineScope;
        return (Continuation<Unit>) (Continuation) coroutine;
    }
}
