package expert;

import kotlinx.serialization.KSerializer;
import lazy.LazySerializer;

public final class EmbeddedPlaceCompanion {
    public final KSerializer<EmbeddedPlace> serializer() {
        // Returns the value held by EmbeddedPlace.lazySerializer, cast to KSerializer.
        return (KSerializer) ((LazySerializer) EmbeddedPlace.lazySerializer).getValue();
    }
}
