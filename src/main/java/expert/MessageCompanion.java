/*
 * Returns the Message serializer by delegating to Message's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class MessageCompanion {
    public final KSerializer<Message> serializer() {
        return Message.Companion.serializer();
    }
}
