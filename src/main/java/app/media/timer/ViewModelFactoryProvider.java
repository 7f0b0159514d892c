/*
 * Supplies a ViewModelProvider.NewInstanceFactory, which builds view models through their public
 * no-argument constructors; each call returns a new factory.
 */
package app.media.timer;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    @Override
    public final ViewModelProvider.Factory invoke() {
        return new ViewModelProvider.NewInstanceFactory();
    }
    public ViewModelFactoryProvider() {
        super(0);
    }
}
