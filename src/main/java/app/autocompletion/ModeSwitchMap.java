/*
 * Builds, once at class load, a table from Mode ordinals to switch branch numbers 1 through 9, so
 * a switch over a Mode can branch on a plain int.
 */
package app.autocompletion;

import expert.Mode;
import expert.ModeCompanion;

/**
 * Maps the ordinals of {@link Mode} to the branch numbers of a switch.
 */
public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$expert$Mode;

    static {
        // The array is sized to the number of Mode constants, and the writes below reach index 8,
        // so Mode needs at least nine constants or class initialisation fails. Slots that are not
        // assigned stay 0.
        int[] map = new int[Mode.values().length];
        try {
            // Each step reads Mode.Companion first. If that field is absent at run time, the
            // NoSuchFieldError is swallowed and only that one slot stays 0; here map[0] would keep
            // 0 instead of 1. Example: ordinal 4 maps to branch 2.
            ModeCompanion companion = Mode.Companion;
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ModeCompanion companion = Mode.Companion;
            map[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ModeCompanion companion = Mode.Companion;
            map[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ModeCompanion companion = Mode.Companion;
            map[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ModeCompanion companion = Mode.Companion;
            map[1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ModeCompanion companion = Mode.Companion;
            map[8] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ModeCompanion companion = Mode.Companion;
            map[2] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ModeCompanion companion = Mode.Companion;
            map[6] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ModeCompanion companion = Mode.Companion;
            map[7] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$expert$Mode = map;
    }
}
