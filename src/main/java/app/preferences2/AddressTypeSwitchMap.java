/*
 * Builds, once at class load, a lookup table indexed by JourneyRequest position that assigns the
 * case numbers 1 to 4 to four slots.
 */
package app.preferences2;

import journey.request.JourneyRequest;

public abstract class AddressTypeSwitchMap {
    public static final int[] $SwitchMap$places$AddressType;

    static {
        // Sized by the JourneyRequest constant count; slots 2, 3, 4 and 0 get 1, 2, 3 and 4, other
        // slots stay 0, and a NoSuchFieldError skips only its own entry.
        int[] mapping = new int[JourneyRequest.values().length];
        try {
            JourneyRequest type = JourneyRequest.ADDRESS;
            mapping[2] = 1;
        } catch (NoSuchFieldError purposelyIgnored) {
        }
        try {
            JourneyRequest type = JourneyRequest.ADDRESS;
            mapping[3] = 2;
        } catch (NoSuchFieldError purposelyIgnored) {
        }
        try {
            JourneyRequest type = JourneyRequest.ADDRESS;
            mapping[4] = 3;
        } catch (NoSuchFieldError purposelyIgnored) {
        }
        try {
            JourneyRequest type = JourneyRequest.ADDRESS;
            mapping[0] = 4;
        } catch (NoSuchFieldError purposelyIgnored) {
        }
        $SwitchMap$places$AddressType = mapping;
    }
}
