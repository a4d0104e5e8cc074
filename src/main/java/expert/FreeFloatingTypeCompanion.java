/*
 * Supplies the FreeFloatingType serializer by delegating to FreeFloatingType's own companion on
 * each call.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class FreeFloatingTypeCompanion {
    public final KSerializer<FreeFloatingType> serializer() {
        return FreeFloatingType.Companion.serializer();
    }
}
