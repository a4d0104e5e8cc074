/*
 * Returns the ModeType serializer by delegating to ModeType's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;


public final class ModeTypeCompanion {
    public final KSerializer<ModeType> serializer() {
        return ModeType.Companion.serializer();
    }
}
