package app.util;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConfigBlock extends Lambda<Unit> implements Function1<IconicsDrawable, Unit> {
    public final int minValue;
    public final int maxValue;

    public ConfigBlock(int minValue, int maxValue) {
        super(1);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public final Unit invoke(IconicsDrawable target) {
        // minValue is the colour and maxValue the size in dp, applied in that order.
        IconicsDrawableExtensionsKt.setColorInt(target, this.minValue);
        IconicsConvertersKt.setSizeDp(target, this.maxValue);
        return Unit.INSTANCE;
    }
}
