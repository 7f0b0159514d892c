package app.obnedor;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import actions.FloatPermissionAction;
import app.scrolltext.config.DismissThenClickListener;
import dimen.DimenConverter;
import floathelper.FloatWindowHandle;
import floathelper.FloatWindowRegistry;
import floatwindow.OverlayPermission;
import floatwindow.ScreenResizer;
import numbers.Rounding;
import res.ResourceCompat;
import runtime.ObjectHolder;
import app.util.DimenUtils;

import com.pelberio.teleprompter.R;
import com.pelberio.teleprompter.ui.view.scrolltext.PromptPanelView;
import com.lzf.easyfloat.data.FloatConfig;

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
        FloatWindowHandle b2 = FloatWindowRegistry.get(null);
        FloatConfig c = b2 != null ? b2.config : null;
        // Acts as a toggle: a showing float window is dismissed. With no registered handle, it
        // counts as not showing.
        if (c != null ? c.isShow() : false) {
            ScreenResizer.dismiss();
        } else if (OverlayPermission.isGranted(context)) {
            PromptPanelView.showFloatWindow(context, promptPanelView);
        } else {
            FloatPermissionAction permissionListener = new FloatPermissionAction(context, 1, promptPanelView);
            // The button gets this holder before the dialog exists. The holder is filled right
            // after show().
            ObjectHolder disposable = new ObjectHolder<>();
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(context);
            LinearLayout mainLayout = new LinearLayout(context);
            mainLayout.setOrientation(1);
            mainLayout.setGravity(1);
            // Unit 1 is dip (20/15 dp). Orientation 1 is vertical and gravity 1 is horizontal
            // centering.
            mainLayout.setPadding(DimenConverter.toPixels(1, 20.0f), DimenConverter.toPixels(1, 15.0f), DimenConverter.toPixels(1, 20.0f), Rounding.round(TypedValue.applyDimension(1, 15.0f, Resources.getSystem().getDisplayMetrics())));
            TextView titleText = new TextView(context);
            titleText.setText(context.getString(R.string.permission_title));
            // Unit 2 is sp.
            titleText.setTextSize(2, 18.0f);
            titleText.setTextColor(ResourceCompat.getColor(context, R.color.primary));
            titleText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            mainLayout.addView(titleText);
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(ResourceCompat.Drawables.get(context, R.drawable.ic_permission));
            mainLayout.addView(imageView);
            double c2 = DimenUtils.screenWidth(context);
            int i = (int) (c2 * 0.7d);
            // Width is 70% of screen width, and height is scaled from it. Example: 1080px gives
            // 756 by (int)(756*0.89320385)=675.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i, (int) (((float) i) * 0.89320385f));
            layoutParams.topMargin = DimenConverter.toPixels(1, 20.0f);
            layoutParams.bottomMargin = DimenConverter.toPixels(1, 20.0f);
            imageView.setLayoutParams(layoutParams);
            TextView button = new TextView(context);
            button.setText(context.getString(R.string.common_ok));
            button.setTextSize(2, 18.0f);
            // -1 is opaque white.
            button.setTextColor(-1);
            button.setOnClickListener(new DismissThenClickListener(disposable, permissionListener));
            button.setBackgroundResource(R.drawable.shap_radius_blue);
            button.setPadding(Rounding.round(TypedValue.applyDimension(1, 20.0f, Resources.getSystem().getDisplayMetrics())), DimenConverter.toPixels(1, 5.0f), DimenConverter.toPixels(1, 20.0f), Rounding.round(TypedValue.applyDimension(1, 5.0f, Resources.getSystem().getDisplayMetrics())));
            button.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            mainLayout.addView(button);
            builder.a.o = mainLayout;
            Dialog dialog = builder.a();
            dialog.show();
            disposable.value = dialog;
        }
    }
}
