package bookmark.config;

import kotlinx.serialization.KSerializer;

public final class BookmarkParkAvailabilityCompanion {
    public KSerializer<BookmarkParkAvailability> serializer() {
        // Returns the static serializer field rather than building a new serializer.
        return BookmarkParkAvailabilitySerializer.serializer;
    }
}
