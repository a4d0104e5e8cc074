/*
 * Returns the PtObject serializer by delegating to PtObject's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PtObjectCompanion {
    public final KSerializer<PtObject> serializer() {
        return PtObject.Companion.serializer();
    }
}
