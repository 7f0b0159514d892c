/*
 * Starts the overlay-permission request from the prompt panel's page when the dialog button is
 * clicked, and hands the result to an OverlayPermissionCallback built from the stored context and
 * panel. The kind field is stored but onClick never reads it, so every click takes the same path.
 */
package actions;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lzf.easyfloat.permission.PermissionUtils;
import com.pelberio.teleprompter.ui.view.scrolltext.OverlayPermissionCallback;
import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;

/**
 * The OK button of the overlay-permission dialog (PermissionDialogClickListener): asks for the
 * "display over other apps" permission; once granted, OverlayPermissionCallback opens the float
 * window. kind is the case number the caller passes (1: ask for the overlay permission), the only
 * case this listener holds.
 */
public final class FloatPermissionAction implements View.OnClickListener {
    public final Context context;
    public final int kind;
    public final PromptPanelView panelView;

    public FloatPermissionAction(Context context, int kind, PromptPanelView panelView) {
        this.context = context;
        this.kind = kind;
        this.panelView = panelView;
    }

    @Override
    public final void onClick(View view) {
        // The request needs the page; the panel's own context is the page.
        Activity activity = (Activity) this.panelView.getContext();
        // The cast above throws ClassCastException if the panel's context is not an Activity. The
        // callback gets this.context, not the activity.
        PermissionUtils.requestPermission(activity, new OverlayPermissionCallback(this.context, this.panelView));
    }
}
