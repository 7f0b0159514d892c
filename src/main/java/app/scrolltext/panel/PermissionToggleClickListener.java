/*
 * Handles a click on the camera toggle icon. It first checks the camera and record-audio
 * permissions. If either is missing, it requests both through PermissionRequest, with a
 * PermissionResultCallback built from the same context, icon and panel. If both are granted, it
 * flips the panel's cameraEnabled flag, swaps the icon to match, and passes the new state to the
 * panel's camera-open callback.
 */
package app.scrolltext.panel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;

import com.pelberio.teleprompter.ui.view.scrolltext.PermissionResultCallback;

import app.permission.request.PermissionRequest;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PermissionToggleClickListener implements View.OnClickListener {
    public final ImageView imageView;
    public final Context context;
    public final PromptPanelView panelView;

    public PermissionToggleClickListener(Context context, ImageView imageView, PromptPanelView panelView) {
        this.imageView = imageView;
        this.context = context;
        this.panelView = panelView;
    }

    @Override
    public final void onClick(View view) {
        boolean isGranted;
        ImageView imageView = this.imageView;
        Context context = this.context;
        PromptPanelView promptPanelView = this.panelView;
        List permissions = CollectionsKt.listOf(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"});
        // The permission check uses the icon's own context, while the request below is built from
        // the listener's context.
        Context iconContext = imageView.getContext();
        // LinkedHashMap keeps entries in list order, so camera is checked before record audio.
        LinkedHashMap granted = new LinkedHashMap();
        for (Object item : permissions) {
            String name = (String) item;
            if (ContextCompat.checkSelfPermission(iconContext, name) == PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            } else {
                isGranted = false;
            }
            granted.put(item, Boolean.valueOf(isGranted));
        }
        // a request is needed as soon as one permission is missing
        boolean anyDenied = false;
        if (!granted.isEmpty()) {
            Iterator iterator = granted.entrySet().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (!((Boolean) ((Map.Entry) iterator.next()).getValue()).booleanValue()) {
                    anyDenied = true;
                    break;
                }
            }
        }
        if (anyDenied) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(context);
            builder.permissions = permissions;
            builder.callback = new PermissionResultCallback(context, imageView, promptPanelView);
            // Returning here leaves cameraEnabled and the icon as they were on this click.
            new PermissionRequest(builder).request();
            return;
        }
        // The icon is built for the negated state before the flag itself is flipped, so icon and
        // flag end up matching.
        imageView.setImageDrawable(PromptPanelView.cameraIcon(context, !promptPanelView.cameraEnabled));
        promptPanelView.cameraEnabled = !promptPanelView.cameraEnabled;
        PromptPanelView.OnCameraOpenCallback cameraOpenCallback = promptPanelView.getOnCameraOpenCallback();
        if (cameraOpenCallback != null) {
            // The callback receives the already flipped value; with no callback set, only the icon
            // and flag change.
            cameraOpenCallback.onCameraOpen(promptPanelView.cameraEnabled);
        }
    }
}
