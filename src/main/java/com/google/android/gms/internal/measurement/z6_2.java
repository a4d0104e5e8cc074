package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

/**
 * The app's flag source: the supplier that is read before a flag value.
 */
public final class z6_2 {
    public static final Supplier<Boolean> s = () -> Boolean.TRUE;

    private z6_2() {
    }
}
