/*
 * A Kotlin one-argument lambda object that styles an Iconics drawable with a fixed colour int and
 * a size in dp, both set in the constructor.
 */
package app.util;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConfigBlock extends Lambda<Unit> implements Function1<IconicsDrawable, Unit> {
    public final int color;
    public final int sizeDp;

    public ConfigBlock(int color, int sizeDp) {
        // The arity of 1 matches the single IconicsDrawable argument that Function1 passes to
        // invoke.
        super(1);
        this.color = color;
        this.sizeDp = sizeDp;
    }

    @Override
    public final Unit invoke(IconicsDrawable target) {
        // The colour is applied first, then the size in dp.
        IconicsDrawableExtensionsKt.setColorInt(target, this.color);
        IconicsConvertersKt.setSizeDp(target, this.sizeDp);
        return Unit.INSTANCE;
    }
}
