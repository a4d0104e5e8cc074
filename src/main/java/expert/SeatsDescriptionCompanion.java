/*
 * Returns the shared SeatsSerializer object as the serializer of SeatsDescription.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class SeatsDescriptionCompanion {
    public final KSerializer<SeatsDescription> serializer() {
        return SeatsSerializer.INSTANCE;
    }
}
