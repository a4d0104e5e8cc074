package expert;

import kotlinx.serialization.KSerializer;

public final class DataFreshness2Companion {
    public final KSerializer<DataFreshness> serializer() {
        // Returns the plugin serializer of DataFreshness.
        return DataFreshness.Companion.serializer();
    }
}
