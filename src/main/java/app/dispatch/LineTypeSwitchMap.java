/*
 * Maps LineType ordinals 0 and 1 to switch case numbers 1 and 2; any other slot, or one whose try
 * block hits NoSuchFieldError, stays 0.
 */
package app.dispatch;

import lines.LineType;

public abstract class LineTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[LineType.values().length];
        try {
            LineType lineType = LineType.LINE;
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            LineType lineType = LineType.LINE;
            iArr[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
