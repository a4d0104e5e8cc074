/*
 * Returns the VJDisplayInformationSerializer singleton as the serializer used for
 * DisplayInformation values.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class DisplayInformationCompanion {
    public final KSerializer<DisplayInformation> serializer() {
        return VJDisplayInformationSerializer.INSTANCE;
    }
}
