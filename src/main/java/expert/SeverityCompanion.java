/*
 * Returns the Severity serializer by forwarding to the companion on Severity.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class SeverityCompanion {
    public final KSerializer<Severity> serializer() {
        return Severity.Companion.serializer();
    }
}
