/*
 * Forwards to ImpactedSection's companion to get the ImpactedSection serializer.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ImpactedSectionCompanion {
    public final KSerializer<ImpactedSection> serializer() {
        return ImpactedSection.Companion.serializer();
    }
}
