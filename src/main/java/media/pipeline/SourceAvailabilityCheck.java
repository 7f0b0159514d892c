/*
 * Condition bound to one source index and the shared sources list that PipelineFactory hands to
 * the ConditionalSink.
 */
package media.pipeline;

import androidx.activity.o_2;

import java.util.List;

import ke.a_2;
import le.i_2;

public final class SourceAvailabilityCheck implements a_2 {
    public final int index;
    public final List sources;

    public SourceAvailabilityCheck(int index, List sources) {
        this.index = index;
        this.sources = sources;
    }

    @Override
    public final Object e() {
        List list = this.sources;
        i_2.e(list, "$sources");
        // True while index is strictly below o_2.m of the list.
        return this.index < o_2.m(list);
    }
}
