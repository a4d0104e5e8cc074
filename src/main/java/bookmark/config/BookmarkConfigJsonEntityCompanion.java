/*
 * Returns the serializer of BookmarkConfigJsonEntity, delegating straight to that entity's
 * companion object.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigJsonEntityCompanion {
    public KSerializer<BookmarkConfigJsonEntity> serializer() {
        return BookmarkConfigJsonEntity.Companion.serializer();
    }
}
