/*
 * Returns the serializer supplied by BookmarkCommercialConfig's companion, exposed here for
 * callers needing a KSerializer.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkCommercialConfigCompanion {
    public KSerializer<BookmarkCommercialConfig> serializer() {
        return BookmarkCommercialConfig.Companion.serializer();
    }
}
