/*
 * Updates the panel's play icon from a running flag. A true flag shows a pause-circle icon and a
 * false flag shows a play-circle icon. The new drawable is tinted with the panel's current text
 * color, read on each call.
 */
package app.scrolltext.panel;

import android.content.Context;
import android.widget.ImageView;

import app.util.ConfigBlock;

import com.pelberio.teleprompter.ui.view.scrolltext.ScrollTextControllerPanelView;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PlayIconUpdater extends Lambda implements Function1 {
    public final ScrollTextControllerPanelView panel;

    @Override
    public final Object invoke(Object value) {
        GoogleMaterial.Icon icon;
        // The argument is cast to Boolean and unboxed, so callers must pass a non-null Boolean.
        Boolean running = (Boolean) value;
        ImageView iconPlay = this.panel.getIconPlay();
        Context context = this.panel.getContext();
        if (running.booleanValue()) {
            icon = GoogleMaterial.Icon.gmd_pause_circle_outline;
        } else {
            icon = GoogleMaterial.Icon.gmd_play_circle_outline;
        }
        int textColor = this.panel.getTextColor();
        iconPlay.setImageDrawable(new IconicsDrawable(context, icon).apply(new ConfigBlock(textColor, 30)));
        // Kotlin's Function1 contract needs a return value, so Unit stands in for none.
        return Unit.INSTANCE;
    }

    public PlayIconUpdater(ScrollTextControllerPanelView panel) {
        // An arity of 1 matches the single argument that invoke takes.
        super(1);
        this.panel = panel;
    }
}
