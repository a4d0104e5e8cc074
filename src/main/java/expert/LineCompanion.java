/*
 * Returns the CurrentAvailability serializer, delegating to that class's companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class LineCompanion {
    public final KSerializer<CurrentAvailability> serializer() {
        return CurrentAvailability.Companion.serializer();
    }
}
