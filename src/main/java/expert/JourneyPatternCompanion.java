/*
 * Returns the JourneyPattern serializer by delegating to JourneyPattern's companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class JourneyPatternCompanion {
    public final KSerializer<JourneyPattern> serializer() {
        return JourneyPattern.Companion.serializer();
    }
}
