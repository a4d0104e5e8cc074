/*
 * Pairs a list of sections with a screen state and gives the pair value equality: two are equal
 * when their lists hold equal elements in order and their screens are the same reference.
 */
package app.travel;

import app.journey.config.JourneyRouteState;
import java.util.ArrayList;

public final class TransferPlacesParams3 {

    public final ArrayList sections;
    public final JourneyRouteState screen;

    /**
     * Keeps the caller's list itself, so later changes to that list change equals and hashCode
     * too.
     */
    public TransferPlacesParams3(ArrayList arrayList, JourneyRouteState screenState) {
        sections = arrayList;
        screen = screenState;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TransferPlacesParams3) {
                TransferPlacesParams3 params = (TransferPlacesParams3) other;
                if (!sections.equals(params.sections)
                    || screen != params.screen) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Both fields must be non-null here; sections hashing to 1 and screen to 5 give 1 × 31 + 5
        // = 36.
        return sections.hashCode() * 31
               + screen.hashCode();
    }

    @Override
    public final String toString() {
        return "TransferPlacesParams3(sections=" + sections + ", screen=" + screen + ")";
    }
}
