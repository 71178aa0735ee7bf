/*
 * Keeps a view and an action together, and on the first global layout it hears, it detaches itself
 * from that view's tree observer before running the action.
 */
package app.notes.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs the action once, at the view's next global layout.
 */
public class OnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final Runnable action;

    public OnLayoutListener(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onGlobalLayout() {
        // It is removed first, so layouts that the action itself causes do not run the action
        // again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        action.run();
    }
}
