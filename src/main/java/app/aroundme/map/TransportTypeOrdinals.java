/*
 * Builds a lookup table once, when the class is initialised. The table has one slot per
 * BottomSheetContentType constant, and slots 0 to 4 are filled with 1 to 5.
 */
package app.aroundme.map;

import app.model2.BottomSheetContentType;

public abstract class TransportTypeOrdinals {
    public static final int[] $SwitchMap$app$model2$BottomSheetContentType;

    static {
        // The length follows the enum's constant count. Any slot past index 4 keeps Java's default
        // 0.
        int[] mapping = new int[BottomSheetContentType.values().length];
        try {
            BottomSheetContentType type = BottomSheetContentType.ADDRESS;
            // Slot i receives i + 1. A NoSuchFieldError from reading ADDRESS is swallowed and
            // leaves that slot at 0.
            mapping[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            BottomSheetContentType type = BottomSheetContentType.ADDRESS;
            mapping[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            BottomSheetContentType type = BottomSheetContentType.ADDRESS;
            mapping[2] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            BottomSheetContentType type = BottomSheetContentType.ADDRESS;
            mapping[3] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            BottomSheetContentType type = BottomSheetContentType.ADDRESS;
            mapping[4] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$model2$BottomSheetContentType = mapping;
    }
}
