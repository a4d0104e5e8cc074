package expert;

import kotlinx.serialization.KSerializer;

public final class Network3Companion {
    public final KSerializer<Network3> serializer() {
        // The Network3 serializer is the instance held by Network2.
        return Network2.INSTANCE;
    }
}
