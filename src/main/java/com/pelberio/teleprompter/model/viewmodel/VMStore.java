/*
 * Owns a ViewModelStore that several lifecycle hosts can share. Each distinct host registered here
 * gets a RegisterObserver, which removes the host on destroy and, after the last one, clears this
 * store and drops it from VMStoreRegistry. The ViewModelStore is only created on the first
 * getViewModelStore call.
 */
package com.pelberio.teleprompter.model.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class VMStore implements ViewModelStoreOwner {
    public final ArrayList<LifecycleOwner> hosts = new ArrayList<>();
    public ViewModelStore viewModelStore;

    public final void register(LifecycleOwner host) {
        Intrinsics.checkNotNullParameter(host, "host");
        ArrayList<LifecycleOwner> registeredHosts = this.hosts;
        // The contains check makes a repeated register call with the same host a no-op, so each
        // host has exactly one observer and is removed once.
        if (!registeredHosts.contains(host)) {
            registeredHosts.add(host);
            host.getLifecycle().addObserver(new RegisterObserver(host, this));
        }
    }

    @Override // androidx.lifecycle.ViewModelStoreOwner
    public final ViewModelStore getViewModelStore() {
        // Lazy creation: the field stays null until a view model is first requested, which
        // RegisterObserver relies on when it clears.
        if (this.viewModelStore == null) {
            this.viewModelStore = new ViewModelStore();
        }
        ViewModelStore store = this.viewModelStore;
        Intrinsics.checkNotNull(store);
        return store;
    }
}
