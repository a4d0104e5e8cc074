/*
 * Adapts one Supplier to both completion and error callbacks: run() and onError() each invoke the
 * same action, and onError passes the exception nowhere.
 */
package app.callback;

import functions.Supplier;
import listeners.CompletionListener;
import listeners.ErrorListener;

public final class ActionCallback implements CompletionListener, ErrorListener {
    public final Supplier action;

    public ActionCallback(Supplier action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.invoke();
    }

    @Override
    public void onError(Exception e) {
        action.invoke();
    }
}
