/*
 * Returns StreetInformation's serializer, delegating to StreetInformation's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class StreetInformationCompanion {
    public final KSerializer<StreetInformation> serializer() {
        return StreetInformation.Companion.serializer();
    }
}
