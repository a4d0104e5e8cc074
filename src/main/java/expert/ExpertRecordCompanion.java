/*
 * Returns the ExpertRecordSerializer singleton directly as the serializer for ExpertRecord values.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ExpertRecordCompanion {
    public final KSerializer<ExpertRecord> serializer() {
        return ExpertRecordSerializer.INSTANCE;
    }
}
