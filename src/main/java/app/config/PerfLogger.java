/*
 * Process-wide logger that writes formatted messages to Android Log under the
 * "FirebasePerformance" tag at debug, info, warn and error levels. getInstance creates the single
 * instance lazily, and that instance holds the shared FlagSource singleton. Every logging method
 * returns at once while enabled is false, its starting value, so nothing is logged until a caller
 * sets it.
 */
package app.config;

import android.util.Log;

import java.util.Locale;

public final class PerfLogger {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed logger
     * to other threads.
     */
    public static volatile PerfLogger instance;
    public final FlagSource logger;
    public boolean enabled = false;

    public PerfLogger() {
        FlagSource source;
        // Locking on the FlagSource class keeps two threads constructing loggers at once from each
        // creating their own FlagSource here.
        synchronized (FlagSource.class) {
            if (FlagSource.instance == null) {
                FlagSource.instance = new FlagSource(0);
            }
            source = FlagSource.instance;
        }
        this.logger = source;
    }

    public static PerfLogger getInstance() {
        // The first check skips locking once the instance exists; the second check, under the
        // lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (PerfLogger.class) {
                if (instance == null) {
                    PerfLogger perflogger = new PerfLogger();

                    instance = perflogger;
                }
            }
        }

        return instance;
    }

    public final void debugFormat(String str, Object... arr) {
        if (!this.enabled) {
            return;
        }

        Object[] arr2 = arr;
        // Locale.ENGLISH keeps number formatting the same on every device. A format string whose
        // placeholders don't match the arguments makes String.format throw.
        String format = String.format(Locale.ENGLISH, str, arr2);
        FlagSource logger = this.logger;
        logger.getClass();
        Log.d("FirebasePerformance", format);
    }

    public final void infoFormat(String str, Object... arr) {
        if (!this.enabled) {
            return;
        }

        Object[] arr2 = arr;
        String format = String.format(Locale.ENGLISH, str, arr2);
        FlagSource logger = this.logger;
        logger.getClass();
        Log.i("FirebasePerformance", format);
    }

    public final void warn(String str) {
        if (!this.enabled) {
            return;
        }

        FlagSource logger = this.logger;
        logger.getClass();
        Log.w("FirebasePerformance", str);
    }

    public final void warnFormat(String str, Object... arr) {
        if (!this.enabled) {
            return;
        }

        Object[] arr2 = arr;
        String format = String.format(Locale.ENGLISH, str, arr2);
        FlagSource logger = this.logger;
        logger.getClass();
        Log.w("FirebasePerformance", format);
    }

    public final void debug(String str) {
        if (!this.enabled) {
            return;
        }

        FlagSource logger = this.logger;
        logger.getClass();
        Log.d("FirebasePerformance", str);
    }

    public final void errorFormat(String str, Object... arr) {
        if (!this.enabled) {
            return;
        }

        Object[] arr2 = arr;
        String format = String.format(Locale.ENGLISH, str, arr2);
        FlagSource logger = this.logger;
        logger.getClass();
        Log.e("FirebasePerformance", format);
    }
}
