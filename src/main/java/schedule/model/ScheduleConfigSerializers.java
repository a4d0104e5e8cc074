/*
 * Returns NextDeparturesFeatureSerializer.INSTANCE as the serializer for
 * ScheduleConfigSpecificFeatureNextDeparturesJsonEntity.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleConfigSerializers {

    public final KSerializer<ScheduleConfigSpecificFeatureNextDeparturesJsonEntity> serializer() {
        return NextDeparturesFeatureSerializer.INSTANCE;
    }
}
