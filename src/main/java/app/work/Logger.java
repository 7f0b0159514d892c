package app.work;

import android.util.Log;

/**
 * Process-wide logging facade; assigning instance replaces the logger every later get() call
 * returns.
 */
public abstract class Logger {
  public static Logger instance;

  /**
   * Lazily creates a DEBUG-level logcat logger on first use; synchronized so concurrent first
   * calls end up with one shared instance.
   */
  public static synchronized Logger get() {
    if (instance == null) {
      instance = new LogcatLogger(Log.DEBUG);
    }
    return instance;
  }

  /**
   * Prefixes "WM-" and keeps at most 20 tag characters, e.g. a 25-character tag gives a
   * 23-character result.
   */
  public static String tagWithPrefix(String tag) {
    return "WM-" +
      (tag.length() >= 20
        ? tag.substring(0, 20)
        : tag);
  }

  /**
   * Logs a message to the debug channel.
   *
   * @param tag     used to identify the source of a log message.  It usually identifies
   *                the class or activity where the log call occurs.
   * @param message is the message you would like logged.
   * @param ts      is an optional list of {@cite Throwable} objects to be logged. Only the
   *                first {@cite Throwable} is used.
   */
  public abstract void debug(String tag, String message,
                             Throwable... ts);

  /**
   * Logs a message to the error channel.
   *
   * @param tag     used to identify the source of a log message.  It usually identifies
   *                the class or activity where the log call occurs.
   * @param message is the message you would like logged.
   * @param ts      is an optional list of {@cite Throwable} objects to be logged. Only the
   *                first {@cite Throwable} is used.
   */
  public abstract void error(String tag, String message,
                             Throwable... ts);
  /**
   * Logs a message to the information channel.
   *
   * @param tag     used to identify the source of a log message.  It usually identifies
   *                the class or activity where the log call occurs.
   * @param message is the message you would like logged.
   * @param ts      is an optional list of {@cite Throwable} objects to be logged. Only the
   *                first {@cite Throwable} is used.
   */
  public abstract void info(String tag, String message,
                            Throwable... ts);
  /**
   * Logs a message to the warning channel.
   *
   * @param tag     used to identify the source of a log message.  It usually identifies
   *                the class or activity where the log call occurs.
   * @param message is the message you would like logged.
   * @param ts      is an optional list of {@cite Throwable} objects to be logged. Only the
   *                first {@cite Throwable} is used.
   */
  public abstract void warning(String tag, String message,
                               Throwable... ts);
  /**
   * Log messages to Logcat.
   *
   */
  public static final class LogcatLogger extends Logger {

    /**
     * Messages below this level are dropped; e.g. level INFO suppresses debug but still passes
     * info, warning and error, following the Log priority order.
     */
    public final int level;

    /**
     * @param level The minimum {@cite Log} level for which logs should be sent to logcat for.
     */
    public LogcatLogger(int level) {
      this.level = level;
    }

    @Override
    public void debug(String tag, String message, Throwable... ts) {
        if (level <= Log.DEBUG) {
            if (ts.length >= 1) {
                Log.d(tag, message, ts[0]);
            } else {
                Log.d(tag, message);
            }
        }
    }

    @Override
    public void error(String tag, String message, Throwable... ts) {
        if (level <= Log.ERROR) {
            if (ts.length >= 1) {
                Log.e(tag, message, ts[0]);
            } else {
                Log.e(tag, message);
            }
        }
    }

    @Override
    public void info(String tag, String message, Throwable... ts) {
        if (level <= Log.INFO) {
            if (ts.length >= 1) {
                Log.i(tag, message, ts[0]);
            } else {
                Log.i(tag, message);
            }
        }
    }

    @Override
    public void warning(String tag, String message, Throwable... ts) {
        if (level <= Log.WARN) {
            if (ts.length >= 1) {
                Log.w(tag, message, ts[0]);
            } else {
                Log.w(tag, message);
            }
        }
    }
  }
}
