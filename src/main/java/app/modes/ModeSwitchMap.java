/*
 * Static lookup table, built once when the class loads, that turns a ModeKind position into a case
 * number from 1 to 9. Positions that are never written stay 0.
 */
package app.modes;

import app.types.ModeKind;
import app.types.ModeKindCompanion;

public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$app$types$ModeKind;

    // Maps enum positions to the case labels used by switch statements.
    static {
        // The array is sized by the number of ModeKind values, but the writes below reach index 8,
        // so at least nine values are assumed; each write sits in its own try, so a
        // NoSuchFieldError skips only that entry.
        int[] switchMap = new int[ModeKind.values().length];
        try {
            ModeKindCompanion companion = ModeKind.Companion;
            switchMap[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            ModeKindCompanion companion = ModeKind.Companion;
            // Example: the value at position 4 maps to case 2, and position 1 maps to case 5.
            switchMap[4] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ModeKindCompanion companion = ModeKind.Companion;
            switchMap[3] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            ModeKindCompanion companion = ModeKind.Companion;
            switchMap[5] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            ModeKindCompanion companion = ModeKind.Companion;
            switchMap[1] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            ModeKindCompanion companion = ModeKind.Companion;
            switchMap[8] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            ModeKindCompanion companion = ModeKind.Companion;
            switchMap[2] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            ModeKindCompanion companion = ModeKind.Companion;
            switchMap[6] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            ModeKindCompanion companion = ModeKind.Companion;
            switchMap[7] = 9;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$app$types$ModeKind = switchMap;
    }
}
