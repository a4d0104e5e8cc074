/*
 * Maps DisplayMode ordinals 0 to 12 to switch case numbers 1 to 13, but not in ordinal order:
 * ordinal 1 gets 5, while ordinals 2, 3 and 4 get 2, 3 and 4. Each store sits in its own try, so
 * one failure does not stop the rest.
 */
package app.mapping;

import display.DisplayMode;

public abstract class DisplayModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by the enum's constant count; any ordinal not written below reads 0, which matches
        // no case.
        int[] iArr = new int[DisplayMode.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[2] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[3] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[4] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[1] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[5] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr[6] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            iArr[7] = 8;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr[8] = 9;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            iArr[9] = 10;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            iArr[10] = 11;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            iArr[11] = 12;
        } catch (NoSuchFieldError unused12) {
        }
        try {
            iArr[12] = 13;
        } catch (NoSuchFieldError unused13) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
