/*
 * Returns the serializer of BookmarkFontFamilyConfig, delegating to that type's companion object
 * on each call.
 */
package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkFontFamilyConfigCompanion {
    public KSerializer<BookmarkFontFamilyConfig> serializer() {
        return BookmarkFontFamilyConfig.Companion.serializer();
    }
}
