/*
 * Returns the ApplicationPattern serializer by delegating to that class's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ApplicationPatternCompanion {
    public final KSerializer<ApplicationPattern> serializer() {
        return ApplicationPattern.Companion.serializer();
    }
}
