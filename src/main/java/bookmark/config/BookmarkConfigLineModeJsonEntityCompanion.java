/*
 * Returns the serializer of BookmarkConfigLineModeJsonEntity by delegating to its companion, with
 * no state of its own.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkConfigLineModeJsonEntityCompanion {
    public KSerializer<BookmarkConfigLineModeJsonEntity> serializer() {
        return BookmarkConfigLineModeJsonEntity.Companion.serializer();
    }
}
