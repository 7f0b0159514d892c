/*
 * The constructor registers the builder's callback under a key made from the request's identity
 * hash. request() then adds a headless SupportPermissionFragment tagged with that same key and
 * given this request through setRequest. The key thus links fragment, request and callback.
 */
package app.permission.request;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.permission.callback.PermissionCallback;
import app.permission.fragment.SupportPermissionFragment;

import java.util.List;

/**
 * Asks the user for runtime permissions through a SupportPermissionFragment added to the activity
 * the builder's context belongs to; the callback gets the result.
 */
public final class PermissionRequest {
    public final Context context;
    public final List<String> permissions;
    public final String callbackKey;

    public static final class Builder {
        public final Context context;
        public List<String> permissions;
        public PermissionCallback callback;

        public Builder(Context context) {
            this.context = context;
        }
    }

    public PermissionRequest(Builder builder) {
        this.context = builder.context;
        this.permissions = builder.permissions;
        this.callbackKey = "permission_request_" + System.identityHashCode(this);
        // Without a callback nothing is registered, but the key is still used as the fragment tag.
        if (builder.callback != null) {
            PermissionCallback.callbacks.put(this.callbackKey, builder.callback);
        }
    }

    public void request() {
        Context ctx = this.context;
        // Unwraps ContextWrapper layers, such as a view's themed context, until a FragmentActivity
        // is found or the chain ends.
        while (!(ctx instanceof FragmentActivity) && ctx instanceof ContextWrapper) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        // With no activity found, the request stops after the log line and no fragment is added.
        if (!(ctx instanceof FragmentActivity)) {
            Log.w("PermissionRequest", "no activity to ask for permissions from");
            return;
        }
        // commitAllowingStateLoss below lets the add go through even after the activity has saved
        // its state.
        SupportPermissionFragment fragment = new SupportPermissionFragment();
        fragment.setRequest(this);
        ((FragmentActivity) ctx).getSupportFragmentManager().beginTransaction()
                .add(fragment, this.callbackKey).commitAllowingStateLoss();
    }
}
