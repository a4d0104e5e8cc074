package com.google.android.gms.internal.measurement;

/**
 * The app's remote flag values that RemoteFlagProvider reads. No remote configuration is served
 * here (firebase-config is refused), so each flag keeps its default: Z, a Long, is 0.
 */
public final class b7_2 {
    public static final b7_2 Z = new b7_2(0L);

    private final Long value;

    private b7_2(Long value) {
        this.value = value;
    }

    public Long b() {
        return value;
    }
}
