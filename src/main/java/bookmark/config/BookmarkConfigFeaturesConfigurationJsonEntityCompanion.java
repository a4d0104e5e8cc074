package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigFeaturesConfigurationJsonEntityCompanion {
    public KSerializer<BookmarkConfigFeaturesJsonEntity> serializer() {
        // Hands out the plugin serializer of BookmarkConfigFeaturesJsonEntity.
        return BookmarkConfigFeaturesJsonEntity.Companion.serializer();
    }
}
