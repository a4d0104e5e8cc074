/*
 * Returns the TransportCategoryConfig serializer, obtained from that class's Companion object.
 */
package schedule.model;

import kotlinx.serialization.KSerializer;

public final class ScheduleFeedSerializers {

    public final KSerializer<TransportCategoryConfig> serializer() {
        return TransportCategoryConfig.Companion.serializer();
    }
}
