package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

/**
 * The app's flag source, read before a flag value: with no remote configuration served here, it
 * only reports that the defaults are in use.
 */
public final class z6_2 {
    public static final Supplier<Boolean> s = () -> Boolean.TRUE;

    private z6_2() {
    }
}
