package com.google.android.gms.internal.measurement;

import androidx.core.graphics.ColorUtils;

/**
 * The app's own colour helper that the modules share.
 */
public final class ColorHelpers {

    private ColorHelpers() {
    }

    /** The colour with its alpha set to the given fraction of opaque, e.g. 0.4f for ripples. */
    public static int withAlpha(int color, float alphaFraction) {
        return ColorUtils.setAlphaComponent(color, Math.round(alphaFraction * 255));
    }

    /** Kotlin's throwOnFailure for Kotlin callers, which cannot reach it: rethrows a failed result. */
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
