package app.camera.support;

import com.pelberio.teleprompter.ui.view.scrolltext.AutoScrollTextPlayerView;

import app.scrolltext.config.ColorConfigDialog;

/**
 * Runs one action chosen by kind: 5 sets the colour dialog's background bar to a 0..100 range;
 * any other kind casts target to AutoScrollTextPlayerView and restores its scroll position.
 */
public final class CallbackRunnable implements Runnable{
    @Override
    public final void run() {
        switch (kind){
            case 5 -> {
                ColorConfigDialog dialog = (ColorConfigDialog)target;
                dialog.colorBgBar.setMaxProgress(100);
            }
            default -> {
                AutoScrollTextPlayerView view = (AutoScrollTextPlayerView)target;
                // The same int value is stored and then used for scrolling, so the stored offset
                // and the view position agree. The x position is always 0.
                view.scrollOffset = (int)view.autoScrollViewModel.elapsedMillis;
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
