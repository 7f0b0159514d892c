/*
 * Exposes the cached recordings as observable data, loaded once from MediaSaver.listCacheFiles
 * when the view model is created.
 */
package app.media.timer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.MediaSaver;

import java.io.File;
import java.util.List;

public final class RecordingListViewModel extends ViewModel {
    public final MutableLiveData<List<File>> files = new MutableLiveData(MediaSaver.listCacheFiles());
}
