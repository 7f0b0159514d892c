/*
 * Returns the ViewModelStore of the captured VMStore, asking the store again on every call rather
 * than keeping the result.
 */
package app.media.timer;

import androidx.lifecycle.ViewModelStore;

import com.pelberio.teleprompter.model.viewmodel.VMStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final VMStore store;

    @Override
    public final ViewModelStore invoke() {
        return this.store.getViewModelStore();
    }
    public ViewModelStoreProvider(VMStore store) {
        super(0);
        this.store = store;
    }
}
