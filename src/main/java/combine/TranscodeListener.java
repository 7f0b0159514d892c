/*
 * Turns the transcoder's outcomes into one boolean for the combiner's callback. A failure's
 * exception is dropped, and progress updates go nowhere.
 */
package combine;

import com.otaliastudios.transcoder.TranscoderListener;

/**
 * Transcoder listener of one combine run: a completed transcode finishes the combiner with
 * success, a failed or cancelled one without; progress is not shown.
 */
public final class TranscodeListener implements TranscoderListener {
    public final VideoCombiner exporter;

    public TranscodeListener(VideoCombiner exporter) {
        this.exporter = exporter;
    }

    @Override
    public void onTranscodeProgress(double progress) {
    }

    @Override
    public void onTranscodeCompleted(int successCode) {
        // successCode is not checked, so every completion is reported as success.
        exporter.callback.onCombineFinished(true);
    }

    @Override
    public void onTranscodeCanceled() {
        exporter.callback.onCombineFinished(false);
    }

    @Override
    public void onTranscodeFailed(Throwable exception) {
        exporter.callback.onCombineFinished(false);
    }
}
