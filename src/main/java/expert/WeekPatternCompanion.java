/*
 * Returns the WeekPatternSerializer singleton directly as the serializer for WeekPattern.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class WeekPatternCompanion {
    public final KSerializer<WeekPattern> serializer() {
        return WeekPatternSerializer.INSTANCE;
    }
}
