/*
 * Returns the PeriodTime serializer obtained from PeriodTime's companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PeriodTimeCompanion {
    public final KSerializer<PeriodTime> serializer() {
        return PeriodTime.Companion.serializer();
    }
}
