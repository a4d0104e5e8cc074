/*
 * Exposes TimeSlotDomain's KSerializer by delegating to its companion's serializer().
 */
package app.domain.report;

import kotlinx.serialization.KSerializer;

public final class LineReportSerializerHolder {
    public final KSerializer<TimeSlotDomain> serializer() {
        return TimeSlotDomain.Companion.serializer();
    }
}
