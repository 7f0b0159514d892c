package app.camera.support;

import com.pelberio.teleprompter.ui.view.scrolltext.AutoScrollTextPlayerView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.util.Set;

import app.scrolltext.config.ColorConfigDialog;

/**
 * Runs one action chosen by kind. Any kind outside 0 to 5 takes the default branch and casts
 * target to AutoScrollTextPlayerView.
 */
public final class CallbackRunnable implements Runnable{
    @Override
    public final void run() {
        switch (kind){
            case 0 -> {
                ((s.p0_2.d_2)target).c();
            }
            case 1 -> {
                for(c0.n_2 stateCallback : ((c0.l0_2)target).e){
                    // Each registered state callback receives its own new instance.
                    stateCallback.b(new c0.v_2.a_2());
                }
            }
            case 2 -> {
                ((h1.b_2.a_2)target).d(new Exception("Failed to snapshot: OpenGLRenderer not ready."));
            }
            case 3 -> {
                y0.l_2 recording = (y0.l_2)target;
                Set<r0.g0_2.g_2> states = r0.g0_2.c0_3;
                // The recording is passed to r0.g0_2.p only when w0.e.a returns non-null for
                // w0.d_2.
                z.l0_2.a("Recorder","The source didn't become non-streaming before timeout. Waited 1000ms");
                if (w0.e.a(w0.d_2.class) != null) {
                    r0.g0_2.p(recording);
                }
            }
            case 4 -> {
                ((b1.i_2)(androidx.camera.view.c_2.a_2)target).a();
            }
            case 5 -> {
                ColorConfigDialog dialog = (ColorConfigDialog)target;
                le.i_2.e(dialog, "this$0");
                ColorSeekBar bar = dialog.colorSeekBar_bg;
                // A missing bar is reported through le.i_2.h, and throw null then raises
                // NullPointerException.
                if (bar == null) {
                    le.i_2.h("colorSeekBar_bg");
                    throw null;
                }
                bar.setMaxProgress(100);
            }
            default -> {
                AutoScrollTextPlayerView view = (AutoScrollTextPlayerView)target;
                le.i_2.e(view, "this$0");
                // The same int value is stored and then used for scrolling, so the stored offset
                // and the view position agree. The x position is always 0.
                view.scrollOffset = (int)view.autoScrollViewModel.scrollPosition;
                view.scrollTo(0, view.scrollOffset);
            }
        }
    }

    public final int kind;
    public final Object target;

    public CallbackRunnable(int kind, Object target){
        this.kind = kind;
        this.target = target;
    }
}
