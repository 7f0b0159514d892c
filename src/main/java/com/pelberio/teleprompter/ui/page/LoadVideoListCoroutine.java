package com.pelberio.teleprompter.ui.page;

import ae.i_2;

import be.h_2;
import be.m_2;
import be.o_2;

import com.pelberio.teleprompter.App;

import ee.g_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import ke.p_2;

import model.VideoFileItem;

import ue.x_2;

import app.util.FileAgeComparator;

import xe.n_2;

/**
 * [LoadVideoListCoroutine] loading local [VideoFileItem] and invoke [ApplyVideoListCoroutine]
 */
public final class LoadVideoListCoroutine extends g_2 implements p_2 {

    public Object scope;
    public final AcVideoListPage page;

    public LoadVideoListCoroutine(AcVideoListPage page, ce.d_2<? super LoadVideoListCoroutine> continuation) {
        super(continuation);
        this.page = page;
    }

    @Override
    public final Object h(Object obj) {
        de.a_2 coroutineState = de.a_2.COROUTINE_SUSPENDED;
        ae.e.b(obj);
        var coroutineScope = (x_2) scope;
        List listVideos;
        // Videos are files in "video_cache_folder" under the app's internal files directory. If
        // the folder does not exist, the fallback list is used and nothing is listed.
        var cacheDir = new File(App.Dependencies.getAppContext().getFilesDir(), "video_cache_folder");
        if (cacheDir.exists()) {
            // File.listFiles returns null when the path is not a directory or an I/O error occurs.
            File[] files = cacheDir.listFiles();
            le.i_2.d(files, "listFiles(...)");

            listVideos = m_2.L((Iterable) be.g_2.N(files, new FileAgeComparator<>()));
        } else {
            listVideos = o_2.r;
        }
        var listVideoResult = new ArrayList<VideoFileItem>(h_2.E(listVideos));
        for (Object entry : listVideos) {
            File video = (File) entry;
            var path = video.getAbsolutePath();
            le.i_2.d(path, "getAbsolutePath(...)");
            // A new formatter is made for each file, using the default locale and time zone.
            // Output is 19 characters on a 24-hour clock.
            var date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(video.lastModified()));
            listVideoResult.add(new VideoFileItem(path, date));
        }
        var listVideo = new LinkedList<>(listVideoResult);
        // Stored on the page before the apply coroutine is launched, because that coroutine reads
        // page.videoList instead of taking the list as an argument.
        this.page.videoList = listVideo;

        // apply data to adapter on the main thread
        ad.a_2.h(coroutineScope, n_2.a, new ApplyVideoListCoroutine(this.page, null), 2);
        return i_2.a;
    }

    @Override /*kotlin.jvm.functions.Function2*/
    public final Object c(Object obj, Object obj2) {
        // Every call builds a fresh coroutine carrying the given scope, then runs its body.
        return ((LoadVideoListCoroutine) (Object) d((x_2) obj, (ce.d_2) obj2)).h(i_2.a);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final ce.d_2<i_2> d(Object obj, ce.d_2<?> continuation) {
        var coroutine = new LoadVideoListCoroutine(page, (ce.d_2) continuation);
        // The body uses this scope to launch ApplyVideoListCoroutine, so it must be set before h
        // runs.
        coroutine.scope = obj;
        return (ce.d_2<i_2>) (ce.d_2) coroutine;
    }
}
