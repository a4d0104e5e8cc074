package expert;

import kotlinx.serialization.KSerializer;

public final class TimetableCompanion {
    public final KSerializer<Timetable> serializer() {
        // Reads Timetable's serializer from its delegate; the cast fails on another type.
        return (KSerializer) ((ng.h_2) Timetable.lazySerializer$delegate).getValue();
    }
}
