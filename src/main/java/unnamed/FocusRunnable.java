/*
 * Brings up the soft keyboard for a view: kind 0 requests focus, then posts a kind 1 runnable to
 * the view's queue so the keyboard request runs after focus is taken; any nonzero kind asks
 * InputMethodManager to show input implicitly.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FocusRunnable implements Runnable {
    public final int kind;
    public final View view;

    public FocusRunnable(View view, int i) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.kind) {
            case 0:
                view.requestFocus();
                view.post(new FocusRunnable(view, 1));
                return;
            default:
                view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
        }
    }
}
