/*
 * Click handler for the float window button, which works as a toggle. A float window that is
 * showing is dismissed. If no window is showing and the float permission is already granted, the
 * panel shows the window directly. Otherwise a custom dialog is built in code, with a title, an
 * illustration and an OK button. The button's listener gets a shared holder that is filled with
 * the dialog only once the dialog is shown, so one click can close the dialog and then run the
 * permission action.
 */
package app.scrolltext.panel;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import actions.FloatPermissionAction;
import app.scrolltext.config.DismissThenClickListener;
import app.util.DimenUtils;

import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.permission.PermissionUtils;

import kotlin.jvm.internal.Ref;

public final class PermissionDialogClickListener implements View.OnClickListener {
    public final Context context;
    public final PromptPanelView panelView;

    public PermissionDialogClickListener(Context context, PromptPanelView panelView) {
        this.context = context;
        this.panelView = panelView;
    }

    @Override
    public final void onClick(View view) {
        final Context context = this.context;
        final PromptPanelView promptPanelView = this.panelView;
        // Acts as a toggle: a showing float window is dismissed. With no registered window, it
        // counts as not showing.
        if (EasyFloat.isShow(null)) {
            EasyFloat.dismiss(null);
        } else if (PermissionUtils.checkPermission(context)) {
            PromptPanelView.showFloatWindow(context, promptPanelView);
        } else {
            // The permission action is built before the dialog so the OK button's listener can be
            // given it at creation time.
            FloatPermissionAction permissionListener = new FloatPermissionAction(context, 1, promptPanelView);
            // The button gets this holder before the dialog exists. The holder is filled right
            // after show().
            Ref.ObjectRef dialogHolder = new Ref.ObjectRef();
            // The builder only gets a custom view and sets no title or buttons of its own, so the
            // TextView below is the dialog's only button.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LinearLayout mainLayout = new LinearLayout(context);
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // Padding is 20dp left and right and 15dp top and bottom, converted with the system
            // display metrics rather than the context's. Example: at density 3.0 that is 60px and
            // 45px.
            mainLayout.setPadding(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, Resources.getSystem().getDisplayMetrics())), Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, Resources.getSystem().getDisplayMetrics())), Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, Resources.getSystem().getDisplayMetrics())), Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, Resources.getSystem().getDisplayMetrics())));
            TextView titleText = new TextView(context);
            titleText.setText(context.getString(R.string.permission_title));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            // The title is tinted with the app's primary color from the context's resources.
            titleText.setTextColor(ContextCompat.getColor(context, R.color.primary));
            titleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mainLayout.addView(titleText);
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_permission));
            mainLayout.addView(imageView);
            double displayWidth = DimenUtils.getDisplayWidth(context);
            // The cast truncates toward zero, so a 1081px width gives (int)756.7 = 756.
            int imageWidth = (int) (displayWidth * 0.7d);
            // Width is 70% of screen width, and height is scaled from it. Example: 1080px gives
            // 756 by (int)(756*0.89320385)=675.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, (int) (imageWidth * 0.89320385f));
            // The 20dp margins above and below the image set it apart from the title and the
            // button.
            layoutParams.topMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, Resources.getSystem().getDisplayMetrics()));
            layoutParams.bottomMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, Resources.getSystem().getDisplayMetrics()));
            imageView.setLayoutParams(layoutParams);
            TextView button = new TextView(context);
            button.setText(context.getString(R.string.common_ok));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            button.setTextColor(Color.WHITE);
            // The listener is given the holder instead of a dialog, because the dialog is only
            // created further down.
            button.setOnClickListener(new DismissThenClickListener(dialogHolder, permissionListener));
            button.setBackgroundResource(R.drawable.shap_radius_blue);
            // Button padding is 20dp horizontal and 5dp vertical. The rounded blue background set
            // above fills the padded area.
            button.setPadding(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, Resources.getSystem().getDisplayMetrics())), Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, Resources.getSystem().getDisplayMetrics())), Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, Resources.getSystem().getDisplayMetrics())), Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, Resources.getSystem().getDisplayMetrics())));
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mainLayout.addView(button);
            builder.setView(mainLayout);
            // create() builds the dialog from the builder's current state, so every view has to be
            // added before this point.
            Dialog dialog = builder.create();
            dialog.show();
            // The holder is filled only after show(), so it stays empty while the dialog is being
            // built and shown.
            dialogHolder.element = dialog;
        }
    }
}
