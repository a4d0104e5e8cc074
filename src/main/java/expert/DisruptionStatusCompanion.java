package expert;

import kotlinx.serialization.KSerializer;
import lazy.LazySerializer;

public final class DisruptionStatusCompanion {
    public final KSerializer<DisruptionStatus> serializer() {
        // Returns the value held in lazySerializer, cast to this type's serializer.
        return (KSerializer) ((LazySerializer) DisruptionStatus.lazySerializer).getValue();
    }
}
