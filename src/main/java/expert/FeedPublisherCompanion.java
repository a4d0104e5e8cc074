/*
 * Returns FeedPublisher's serializer, delegating to FeedPublisher's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class FeedPublisherCompanion {
    public final KSerializer<FeedPublisher> serializer() {
        return FeedPublisher.Companion.serializer();
    }
}
