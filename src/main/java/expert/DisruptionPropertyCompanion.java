/*
 * Returns the DisruptionProperty serializer by asking the companion held on DisruptionProperty.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class DisruptionPropertyCompanion {
    public final KSerializer<DisruptionProperty> serializer() {
        return DisruptionProperty.Companion.serializer();
    }
}
