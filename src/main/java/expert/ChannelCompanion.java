package expert;

import kotlinx.serialization.KSerializer;

public final class ChannelCompanion {
    public final KSerializer<Channel> serializer() {
        // Returns the single shared serializer instance for Channel.
        return ChannelSerializer.INSTANCE;
    }
}
