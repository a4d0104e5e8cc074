/*
 * Builds seven ordinal-to-case tables, one each for DisplayState, DisplayCategory, DisplayStatus,
 * Severity, DisplayStyle, DisplayVariant and DisplayOption. Ordinals 0, 1 and 2 (and 3 for
 * DisplayCategory) become cases 1, 2 and 3 (and 4). $EnumSwitchMapping$0 takes the DisplayStatus
 * table and $EnumSwitchMapping$1 takes the Severity table.
 */
package app.mapping;

import alerts.Severity;

import display.DisplayCategory;
import display.DisplayOption;
import display.DisplayState;
import display.DisplayStatus;
import display.DisplayStyle;
import display.DisplayVariant;

public abstract class MultiEnumSwitchMap {
    /**
     * Indexed by ordinal; a DisplayStatus past ordinal 2 reads 0, which matches no case.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * Same scheme for Severity: ordinal 1 reads 2 and ordinal 2 reads 3.
     */
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Only two of the tables built here are published through the fields.
        int[] iArr = new int[DisplayState.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        // DisplayCategory is the only table here with a fourth entry.
        int[] iArr2 = new int[DisplayCategory.values().length];
        try {
            iArr2[0] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr2[1] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr2[2] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr2[3] = 4;
        } catch (NoSuchFieldError unused7) {
        }
        // This DisplayStatus table is the one later published as $EnumSwitchMapping$0.
        int[] iArr3 = new int[DisplayStatus.values().length];
        try {
            iArr3[0] = 1;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr3[1] = 2;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            iArr3[2] = 3;
        } catch (NoSuchFieldError unused10) {
        }
        // Set before the Severity table is built; both fields hold their tables once class
        // initialization ends.
        $EnumSwitchMapping$0 = iArr3;
        int[] iArr4 = new int[Severity.values().length];
        try {
            iArr4[0] = 1;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            // The local reads Severity.WARNING inside the try; if that field is absent at run
            // time, the NoSuchFieldError is caught and the slot stays 0.
            Severity severity = Severity.WARNING;
            iArr4[1] = 2;
        } catch (NoSuchFieldError unused12) {
        }
        try {
            Severity severity = Severity.WARNING;
            iArr4[2] = 3;
        } catch (NoSuchFieldError unused13) {
        }
        $EnumSwitchMapping$1 = iArr4;
        int[] iArr5 = new int[DisplayStyle.values().length];
        try {
            iArr5[0] = 1;
        } catch (NoSuchFieldError unused14) {
        }
        try {
            iArr5[1] = 2;
        } catch (NoSuchFieldError unused15) {
        }
        try {
            iArr5[2] = 3;
        } catch (NoSuchFieldError unused16) {
        }
        int[] iArr6 = new int[DisplayVariant.values().length];
        try {
            iArr6[0] = 1;
        } catch (NoSuchFieldError unused17) {
        }
        try {
            iArr6[1] = 2;
        } catch (NoSuchFieldError unused18) {
        }
        try {
            iArr6[2] = 3;
        } catch (NoSuchFieldError unused19) {
        }
        int[] iArr7 = new int[DisplayOption.values().length];
        try {
            iArr7[0] = 1;
        } catch (NoSuchFieldError unused20) {
        }
        try {
            iArr7[1] = 2;
        } catch (NoSuchFieldError unused21) {
        }
        try {
            iArr7[2] = 3;
        } catch (NoSuchFieldError unused22) {
        }
    }
}
