/*
 * Lookup tables that map enum constants to small case numbers 1, 2 and 3, with 0 meaning no
 * mapping. A switch over DatetimeType or FilterType can index an array by the enum's ordinal and
 * branch on the stored number. Both arrays are filled once, when the class is first initialized.
 */
package app.coroutine2;

import app.journey.config.DatetimeType;
import app.journey.config.FilterType;

public abstract class SwitchMapHolder {
    public static final int[] $SwitchMap$app$journey$config$DatetimeType;
    public static final int[] $SwitchMap$app$journey$config$FilterType;

    // Touching a missing constant throws NoSuchFieldError, which leaves its slot at 0.
    static {
        // Sized by DatetimeType.values().length, so DatetimeType needs at least one constant or
        // the write to index 0 escapes the catch as ArrayIndexOutOfBoundsException.
        int[] datetimeMappings = new int[DatetimeType.values().length];
        try {
            DatetimeType type = DatetimeType.ARRIVAL;
            datetimeMappings[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$journey$config$DatetimeType = datetimeMappings;
        // FilterType needs at least three constants, because indexes 0, 1 and 2 are written and
        // only NoSuchFieldError is caught.
        int[] filterMappings = new int[FilterType.values().length];
        try {
            FilterType type = FilterType.NONE;
            filterMappings[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            FilterType type = FilterType.NONE;
            filterMappings[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            FilterType type = FilterType.NONE;
            filterMappings[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        // Slots that are never written keep the default 0.
        $SwitchMap$app$journey$config$FilterType = filterMappings;
    }
}
