/*
 * Condition tied to one track type that compares that track's entry in the engine timer's
 * positions map against timer.position(). PipelineFactory gives one to each ConditionalSource.
 */
package media.pipeline;

import components.Timer;
import ke.a_2;
import le.i_2;
import track.TrackType;

public final class StaleCheck implements a_2 {
    public final TranscodeEngine engine;
    public final TrackType type;

    public StaleCheck(TranscodeEngine engine, TrackType type) {
        this.engine = engine;
        this.type = type;
    }

    // Whether this track is more than 100 ahead of the overall position.
    @Override
    public final Object e() {
        TranscodeEngine engine = this.engine;
        TrackType type = this.type;
        i_2.e(engine, "this$0");
        i_2.e(type, "$type");
        Timer timer = engine.timer;
        // The comparison is strict: at position() 200, a track at 350 gives true and one at 300
        // gives false. A missing map entry fails on unboxing.
        return ((Number) timer.positions.get(type)).longValue() > timer.position() + 100L;
    }
}
