/*
 * Builds an int table once, at class load, for switch statements over KVariance values. Each slot
 * is indexed by ordinal: ordinal 1 maps to 1, ordinal 0 to 2 and ordinal 2 to 3.
 */
package app.reflect;

import kotlin.reflect.KVariance;

/** Lookup from {@link KVariance} ordinals to switch branch numbers. */
public abstract class KVarianceKindMappings {
    public static final int[] $SwitchMap$app$reflect$KVarianceKind;

    static {
        // Sized from values() so every ordinal has a slot; a slot left at 0 matches no numbered
        // branch.
        int[] mapping = new int[KVariance.values().length];
        try {
            KVariance variance = KVariance.INVARIANT;
            // Each store sits in its own try block, so a NoSuchFieldError leaves that one slot at
            // 0 instead of failing class initialization.
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            KVariance variance = KVariance.INVARIANT;
            mapping[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            KVariance variance = KVariance.INVARIANT;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$reflect$KVarianceKind = mapping;
    }
}
