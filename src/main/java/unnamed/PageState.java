/*
 * Keeps the loading indicator view and a commitVisible flag. The flag is volatile, so a write on
 * one thread is seen by reads on other threads.
 */
package unnamed;

import android.view.View;

/** What the main page shows around the web app: the loading indicator until it is visible. */
public final class PageState {
    public final View loadingIndicator;
    public volatile boolean commitVisible;

    public PageState(View loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
    }
}
