/*
 * Supplies the JourneyPatternPoint serializer by asking the companion held on JourneyPatternPoint
 * each call.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class JourneyPatternPointCompanion {
    public final KSerializer<JourneyPatternPoint> serializer() {
        return JourneyPatternPoint.Companion.serializer();
    }
}
