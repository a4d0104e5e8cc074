/*
 * Returns IndividualInformation's serializer, delegating to IndividualInformation's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class IndividualInformationCompanion {
    public final KSerializer<IndividualInformation> serializer() {
        return IndividualInformation.Companion.serializer();
    }
}
