/*
 * Supplies the PassageDisplayInformation serializer by delegating to the companion held on
 * PassageDisplayInformation each call.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PassageDisplayInformationCompanion {
    public final KSerializer<PassageDisplayInformation> serializer() {
        return PassageDisplayInformation.Companion.serializer();
    }
}
