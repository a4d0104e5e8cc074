package app.reflect;

/** Lookup from {@link KVarianceKind} ordinals to switch branch numbers. */
public abstract class KVarianceKindMappings {
    public static final int[] $SwitchMap$app$reflect$KVarianceKind;

    static {
        // Unwritten slots stay 0, the default branch. Ordinals 1, 0 and 2 map to branches 1, 2 and
        // 3.
        int[] mapping = new int[KVarianceKind.values().length];
        try {
            KVarianceKind variance = KVarianceKind.INVARIANT;
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            KVarianceKind variance = KVarianceKind.INVARIANT;
            mapping[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            KVarianceKind variance = KVarianceKind.INVARIANT;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$reflect$KVarianceKind = mapping;
    }
}
