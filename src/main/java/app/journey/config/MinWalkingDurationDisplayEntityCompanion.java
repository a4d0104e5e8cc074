/*
 * Gives MinWalkingDurationDisplayEntity's serializer, which is the
 * MinWalkingDurationDisplayJsonEntitySerializer singleton.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class MinWalkingDurationDisplayEntityCompanion {
    public final KSerializer<MinWalkingDurationDisplayEntity> serializer() {
        return MinWalkingDurationDisplayJsonEntitySerializer.INSTANCE;
    }
}
