/*
 * Process-wide map from string keys to VMStore instances, shared through one static field.
 */
package app.media.timer;

import com.pelberio.teleprompter.model.viewmodel.VMStore;

import java.util.HashMap;

public final class VMStoreRegistry {
    public static final HashMap<String, VMStore> vmStores;

    static {
        vmStores = new HashMap<>();
    }
}
