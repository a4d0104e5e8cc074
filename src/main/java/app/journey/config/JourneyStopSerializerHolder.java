/*
 * Returns JourneyStop's own serializer, obtained through JourneyStop's Companion.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyStopSerializerHolder {
    public final KSerializer<JourneyStop> serializer() {
        return JourneyStop.Companion.serializer();
    }
}
