package expert;

import kotlinx.serialization.KSerializer;
import lazy.LazySerializer;

public final class DataFreshness2Companion {
    public final KSerializer<DataFreshness2> serializer() {
        // Returns the value held by DataFreshness2.lazySerializer, cast to KSerializer.
        return (KSerializer) ((LazySerializer) DataFreshness2.lazySerializer).getValue();
    }
}
