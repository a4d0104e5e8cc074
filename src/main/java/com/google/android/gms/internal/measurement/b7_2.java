package com.google.android.gms.internal.measurement;

/**
 * The app's remote flags with their default values: Z is the bookmark refresh delay in milliseconds.
 */
public final class b7_2 {
    public static final b7_2 Z = new b7_2(30_000L);

    private final Long value;

    private b7_2(Long value) {
        this.value = value;
    }

    public Long b() {
        return value;
    }
}
