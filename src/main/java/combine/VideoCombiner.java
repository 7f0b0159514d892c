/*
 * A plain holder of one run's inputs, with final fields set once in the constructor.
 * TranscodeListener reads callback from it to report how the run ended.
 */
package combine;

import java.util.List;

/**
 * One combine run: the segment files to join, in order, the mp4 they are joined into, and the
 * callback told when the run starts and how it ends (TranscodeListener reports the end).
 */
public final class VideoCombiner {
    public final List<String> segmentPaths;
    public final String outputPath;
    public final CombineCallback callback;

    public VideoCombiner(List<String> segmentPaths, String outputPath, CombineCallback callback) {
        this.segmentPaths = segmentPaths;
        this.outputPath = outputPath;
        this.callback = callback;
    }

    public interface CombineCallback {
        void onCombineStart();

        /**
         * Gets true only from a completed transcode, and false from a cancelled or failed one.
         */
        void onCombineFinished(boolean success);
    }
}
