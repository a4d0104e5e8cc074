/*
 * Supplies the CalendarException serializer by asking CalendarException's own companion for it
 * each call.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class CalendarExceptionCompanion {
    public final KSerializer<CalendarException> serializer() {
        return CalendarException.Companion.serializer();
    }
}
