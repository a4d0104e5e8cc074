/*
 * Checks, on the main thread, that the entries set is empty, and otherwise throws an error built
 * from its iterator.
 */
package app.viewmodel;

import android.os.Looper;

import errors.ErrorHelper;

import threading.MainThreadHolder;

import java.util.HashSet;
import java.util.Iterator;

public final class MainThreadChecker {
    public final HashSet entries = new HashSet();

    public final void assertNoPending() {
        // The main thread is cached in a shared static on first use.
        if (MainThreadHolder.mainThread == null) {
            MainThreadHolder.mainThread = Looper.getMainLooper().getThread();
        }
        // From any other thread it throws before reading the set.
        if (Thread.currentThread() != MainThreadHolder.mainThread) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
        // Any remaining entry is reported as an error.
        Iterator it = this.entries.iterator();
        if (it.hasNext()) {
            throw ErrorHelper.buildPendingError(it);
        }
    }
}
