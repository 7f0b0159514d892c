/*
 * Handler that delivers on the looper it is given, with an optional d1_2 callback passed to the
 * Handler constructor.
 */
package app.ipc;

import android.os.Handler;
import android.os.Looper;

import g7.d1_2;

public class MainHandler extends Handler {
    public MainHandler(Looper looper) {
        super(looper);
        Looper.getMainLooper();
    }

    public MainHandler(Looper looper, d1_2 callback) {
        super(looper, callback);
        Looper.getMainLooper();
    }
}
