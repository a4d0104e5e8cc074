/*
 * Returns the Journeys serializer by delegating to Journeys' own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class JourneysCompanion {
    public final KSerializer<Journeys> serializer() {
        return Journeys.Companion.serializer();
    }
}
