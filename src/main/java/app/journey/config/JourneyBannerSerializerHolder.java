/*
 * Provides the KSerializer for BookmarkDisplayJsonEntity by returning the static
 * FeaturesBookmarkDisplaySerializer instance.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class JourneyBannerSerializerHolder {
    public final KSerializer<BookmarkDisplayJsonEntity> serializer() {
        return FeaturesBookmarkDisplaySerializer.INSTANCE;
    }
}
