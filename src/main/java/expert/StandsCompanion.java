/*
 * Returns the shared StandsSerializer.INSTANCE as the Stands serializer, building nothing.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class StandsCompanion {
    public final KSerializer<Stands> serializer() {
        return StandsSerializer.INSTANCE;
    }
}
