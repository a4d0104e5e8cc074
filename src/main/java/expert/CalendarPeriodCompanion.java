/*
 * Returns the serializer for CalendarPeriod through the companion held on CalendarPeriod.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class CalendarPeriodCompanion {
    public final KSerializer<CalendarPeriod> serializer() {
        return CalendarPeriod.Companion.serializer();
    }
}
