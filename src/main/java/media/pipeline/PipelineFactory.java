/*
 * Builds the pipeline for one track of one source. Given a track type, source index, source count,
 * track status and output format, it takes the engine's source at that index. It pairs that source
 * with a StaleCheck in a ConditionalSource and the engine's sink with a SourceAvailabilityCheck in
 * a ConditionalSink. It then picks a chain by status and type and wraps it with
 * Pipeline.Builder.build.
 */
package media.pipeline;

import android.media.MediaFormat;

import java.util.List;

import components.Codecs;
import components.Timer;
import conditional.ConditionalSink;
import conditional.ConditionalSource;
import ke.s_2;
import le.h_2;
import le.i_2;
import pipeline.AudioChain;
import pipeline.EmptyChain;
import pipeline.PassThroughChain;
import app.pipeline.Pipeline;
import pipeline.VideoChain;
import resample.AudioResampler;
import sink.MediaSink;
import source.MediaSource;
import stretch.AudioStretcher;
import track.TrackStatus;
import track.TrackType;

public final class PipelineFactory extends h_2 implements s_2<TrackType, Integer, Integer, TrackStatus, MediaFormat, Pipeline> {
    public PipelineFactory(Object obj) {
        super(obj);
    }

    @Override
    public final Pipeline c(Object trackType, Integer sourceIndex, Integer sourceCount, Object trackStatus, Object outputFormat) {
        TrackType type = (TrackType) trackType;
        int index = sourceIndex.intValue();
        int count = sourceCount.intValue();
        TrackStatus status = (TrackStatus) trackStatus;
        MediaFormat format = (MediaFormat) outputFormat;
        i_2.e(status, "p3");
        i_2.e(format, "p4");
        // The constructor argument, read back as s, must be a TranscodeEngine or this cast throws.
        TranscodeEngine engine = (TranscodeEngine) this.s;
        engine.getClass();
        String message = "createPipeline(" + type + ", " + index + ", " + status + "), format=" + format;
        engine.logger.log(2, message, null);
        Timer.TrackTimer trackTimer = engine.timer.trackTimer(type, index);
        // The list for this type must have more than index entries, or get throws
        // IndexOutOfBoundsException.
        List<MediaSource> sources = engine.dataSources.get(type);
        MediaSource source = sources.get(index);
        StaleCheck staleCheck = new StaleCheck(engine, type);
        i_2.e(source, "<this>");
        ConditionalSource conditionalSource = new ConditionalSource(source, staleCheck);
        SourceAvailabilityCheck availabilityCheck = new SourceAvailabilityCheck(index, sources);
        MediaSink sink = engine.dataSink;
        i_2.e(sink, "<this>");
        ConditionalSink conditionalSink = new ConditionalSink(sink, availabilityCheck);
        // Status ordinals 0 and 1 give an empty chain and 2 a pass-through chain. Ordinal 3 builds
        // an audio or video chain, and any other ordinal throws h3.c_2.
        int ordinal = status.ordinal();
        Pipeline result;
        if (ordinal != 0 && ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    throw new h3.c_2();
                }
                // The suffix numbers the source from one only when there are several. For example,
                // index 0 of count 3 gives "1/3", while any index with count 1 gives null.
                String suffix = count > 1 ? index + 1 + "/" + count : null;
                int videoParameter = engine.videoParameter;
                Codecs codecs = engine.codecs;
                i_2.e(codecs, "codecs");
                AudioStretcher audioStretcher = engine.audioStretcher;
                i_2.e(audioStretcher, "audioStretcher");
                AudioResampler audioResampler = engine.audioResampler;
                i_2.e(audioResampler, "audioResampler");
                // Type ordinal 0 builds an AudioChain with the engine's stretcher and resampler,
                // and 1 builds a VideoChain with the engine's videoParameter. Any other ordinal
                // throws.
                int typeOrdinal = type.ordinal();
                if (typeOrdinal != 0) {
                    if (typeOrdinal != 1) {
                        throw new h3.c_2();
                    }
                    result = Pipeline.Builder.build("Video", suffix, new VideoChain(conditionalSource, trackTimer, videoParameter, format, codecs, conditionalSink));
                } else {
                    result = Pipeline.Builder.build("Audio", suffix, new AudioChain(conditionalSource, trackTimer, audioStretcher, audioResampler, format, codecs, conditionalSink));
                }
            } else {
                // The pass-through name carries the track type, for example "PassThrough" followed
                // by the type's string form.
                result = Pipeline.Builder.build("PassThrough" + type, null, new PassThroughChain(type, conditionalSink, conditionalSource, trackTimer));
            }
        } else {
            result = Pipeline.Builder.build("Empty", null, new EmptyChain());
        }
        return result;
    }
}
