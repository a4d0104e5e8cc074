/*
 * Returns the Impacted serializer obtained from the companion stored on Impacted.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ImpactedCompanion {
    public final KSerializer<Impacted> serializer() {
        return Impacted.Companion.serializer();
    }
}
