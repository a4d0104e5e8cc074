/*
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics), whose
 * served library can't start here: it needs a Firebase project, its build id and its component
 * registrars from merged library manifests. Only the members the app calls: log() keeps the
 * breadcrumbs that a crash report would carry, the newest last, and writes them to the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    // Crashlytics keeps the last 64 kB of log lines; this keeps the last 256 lines.
    private static final int MAX_LINES = 256;

    private final ArrayDeque<String> lines = new ArrayDeque<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(message);
        Log.d("FirebaseCrashlytics", message);
    }

    /** The breadcrumbs logged so far, oldest first. */
    public synchronized List<String> getLogLines() {
        return new ArrayList<>(lines);
    }
}
