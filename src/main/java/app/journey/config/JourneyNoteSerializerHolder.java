/*
 * Returns BookmarkJsonEntitySerializer's instance, the KSerializer for
 * JourneyConfigSpecificFeaturesBookmarkJsonEntity.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyNoteSerializerHolder {
    public final KSerializer<JourneyConfigSpecificFeaturesBookmarkJsonEntity> serializer() {
        return BookmarkJsonEntitySerializer.INSTANCE;
    }
}
