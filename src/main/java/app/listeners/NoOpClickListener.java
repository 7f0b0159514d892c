/*
 * Click handler that does nothing, for views that need a listener but no action.
 */
package app.listeners;

import android.view.View;


public final class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener() {
    }

    @Override
    public final void onClick(View it) {
    }
}
