package app.util;

import a2.n_2;

import androidx.activity.o_2;

import ke.l_2;

public final class ConfigBlock extends le.j_2 implements l_2 {
    public final int minValue;
    public final int maxValue;

    public ConfigBlock(int minValue, int maxValue) {
        super(1);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public final Object d(Object obj) {
        ub.e target = (ub.e) obj;
        le.i_2.e(target, "$this$apply");
        // minValue is applied to the target before maxValue, and d always returns ae.i_2.a.
        n_2.y(target, this.minValue);
        o_2.s(target, this.maxValue);
        return ae.i_2.a;
    }
}
