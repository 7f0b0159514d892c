/*
 * Ties one lifecycle host to a shared VMStore. When the host is destroyed, the observer detaches
 * itself and takes the host out of the store's host list. If that leaves the list empty, it finds
 * the store's entry in the global VMStoreRegistry map by comparing values. It then clears the
 * store's ViewModelStore, if one was ever created, and removes the entry. VMStore.register creates
 * one instance for each host it adds.
 */
package com.pelberio.teleprompter.model.viewmodel;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import app.media.timer.VMStoreRegistry;

public final class RegisterObserver implements LifecycleEventObserver {
    public final VMStore store;
    public final LifecycleOwner host;

    public RegisterObserver(LifecycleOwner owner, VMStore vmStore) {
        this.host = owner;
        this.store = vmStore;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY acts; every other event leaves the host list and the registry untouched.
        if (event == Lifecycle.Event.ON_DESTROY) {
            final LifecycleOwner owner = this.host;
            // Detaching first means this observer gets no further events from a host that is going
            // away.
            owner.getLifecycle().removeObserver(this);
            final VMStore vmStore = this.store;
            ArrayList<LifecycleOwner> hosts = vmStore.hosts;
            hosts.remove(owner);
            // Once no host is left, clear the store and drop it from the registry
            if (hosts.isEmpty()) {
                // The registry is keyed by strings such as "PromptFileViewModel", not by store, so
                // the key has to be found by scanning the entries for this store's value. If no
                // entry holds it, nothing is cleared or removed.
                Set<Map.Entry<String, VMStore>> entrySet = VMStoreRegistry.vmStores.entrySet();
                Intrinsics.checkNotNullExpressionValue(entrySet, "<get-entries>(...)");
                Iterator<Map.Entry<String, VMStore>> it = entrySet.iterator();
                Object found;
                while (true) {
                    if (!it.hasNext()) {
                        found = null;
                        break;
                    }
                    found = it.next();
                    if (Intrinsics.areEqual(((Map.Entry) found).getValue(), vmStore)) {
                        break;
                    }
                }
                Map.Entry entry = (Map.Entry) found;
                if (entry != null) {
                    ViewModelStore viewModelStore = vmStore.viewModelStore;
                    // The field is read directly instead of through getViewModelStore, so a store
                    // that was never asked for view models is not created just to be cleared.
                    if (viewModelStore != null) {
                        viewModelStore.clear();
                    }
                    VMStoreRegistry.vmStores.remove(entry.getKey());
                }
            }
        }
    }
}
