package expert;

import kotlinx.serialization.KSerializer;

public final class Network3Companion {
    public final KSerializer<Network> serializer() {
        // The Network serializer is the one the plugin makes for Network.
        return Network.Companion.serializer();
    }
}
