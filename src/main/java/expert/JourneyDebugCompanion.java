/*
 * Hands out the JourneyDebug serializer supplied by JourneyDebug's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class JourneyDebugCompanion {
    public final KSerializer<JourneyDebug> serializer() {
        return JourneyDebug.Companion.serializer();
    }
}
