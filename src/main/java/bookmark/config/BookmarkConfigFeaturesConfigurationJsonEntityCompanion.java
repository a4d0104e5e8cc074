package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigFeaturesConfigurationJsonEntityCompanion {
    public KSerializer<BookmarkConfigFeaturesConfigurationJsonEntity> serializer() {
        // Hands out the static INSTANCE serializer instead of creating one on each call.
        return BookmarkConfigFeaturesJsonEntitySerializer.INSTANCE;
    }
}
