/*
 * Holds the state of a segmented recording: the recorded clips, an extra elapsed offset and
 * whether a combine is running, plus the recorder, a job and the progress dialog shown while
 * combining. combiner starts CombineVideoCoroutine, which reads segments and later sets
 * progressDialog and isCombining from its nested steps. The time helpers add the clip durations to
 * the offset for display.
 */
package app.media.timer;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.camera.video.Recorder;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import model.VideoClip;

import java.util.LinkedList;

public final class MediaVideoModel extends ViewModel {
    public Recorder recorder;
    public Job job;
    public ProgressDialog progressDialog;
    /**
     * Starts as an empty list, so the total below is 0 until clips are added.
     */
    public final MutableLiveData<LinkedList<VideoClip>> segments = new MutableLiveData<>(new LinkedList());
    public final MutableLiveData<Long> elapsedOffset = new MutableLiveData<>(0L);
    public final MutableLiveData<Boolean> isCombining = new MutableLiveData<>(false);

    /**
     * Joins the segments into one video (CombineVideoCoroutine, off the main thread). isCombining
     * stays true until the combine ends.
     */
    public final void combiner(Context context) {
        // setValue must run on the main thread, so combiner must be called there.
        isCombining.setValue(true);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new CombineVideoCoroutine(this, new Ref.IntRef(), context, (Continuation) null));
    }

    public final long getTotalDurationMillis() {
        Iterable<VideoClip> iterable = segments.getValue();
        long sum = 0;
        if (iterable != null) {
            for (VideoClip clip : iterable) {
                sum += clip.durationMillis;
            }
        }
        return sum;
    }

    public final String getFormattedElapsed() {
        long total = getTotalDurationMillis();
        Long offset = this.elapsedOffset.getValue();
        // Throws if elapsedOffset was set to null; it starts at 0.
        Intrinsics.checkNotNull(offset);
        long totalMillis = total + offset;

        // Hours are dropped: 3,725,000 ms (1 h 2 min 5 s) gives (3,725,000 % 3,600,000) / 60,000 =
        // 2 minutes and 5 seconds, shown as 02:05.
        long minutes = (totalMillis % 3600000L) / 60000L;
        long seconds = (totalMillis % 60000L) / 1000L;

        return String.format("%02d:%02d", minutes, seconds);
    }
}
