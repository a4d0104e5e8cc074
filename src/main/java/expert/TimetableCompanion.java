/*
 * Returns Timetable's serializer, taken from its lazy delegate on first use.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class TimetableCompanion {
    public final KSerializer<Timetable> serializer() {
        return (KSerializer) ((kotlin.Lazy) Timetable.lazySerializer$delegate).getValue();
    }
}
