/*
 * Delegates to Calendar's companion to obtain the KSerializer used for Calendar.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class CalendarCompanion {
    public final KSerializer<Calendar> serializer() {
        return Calendar.Companion.serializer();
    }
}
