/*
 * An observer that ends the subscription page once the watched value turns true.
 */
package observers;

import androidx.lifecycle.Observer;

import com.pelberio.teleprompter.ui.page.AcSubscriptionPage;

/**
 * Watches the pro state for the subscription page and closes the page once the user is pro.
 */
public final class LimitStateObserver implements Observer<Boolean> {
    public final AcSubscriptionPage page;

    public LimitStateObserver(AcSubscriptionPage page) {
        this.page = page;
    }

    @Override
    public void onChanged(Boolean premiumActive) {
        // Boolean.TRUE.equals keeps both null and false from closing the page, and it never
        // unboxes a null.
        if (Boolean.TRUE.equals(premiumActive)) {
            page.finish();
        }
    }
}
