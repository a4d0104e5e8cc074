/*
 * Forwards to Disruption's companion to get the serializer for Disruption values.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class DisruptionCompanion {
    public final KSerializer<Disruption> serializer() {
        return Disruption.Companion.serializer();
    }
}
