// Stand-in for the crash-reporting service (Firebase Crashlytics) that the app reports caught
// errors to: it only writes them to the log.
package reporting;

import android.util.Log;

public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable throwable) {
        // Only logs here, and nothing is sent to Crashlytics.
        Log.e("ErrorReporter", "reported error", throwable);
    }
}
