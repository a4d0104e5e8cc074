/*
 * Returns the AdditionalInformations serializer by delegating to that class's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;


public final class AdditionalInformationsCompanion {
    public final KSerializer<AdditionalInformations> serializer() {
        return AdditionalInformations.Companion.serializer();
    }
}
