package expert;

import kotlinx.serialization.KSerializer;

public final class ChannelCompanion {
    public final KSerializer<Channel2> serializer() {
        // Returns the single shared serializer instance for Channel2.
        return ChannelSerializer.INSTANCE;
    }
}
