package expert;

import kotlinx.serialization.KSerializer;
import lazy.LazySerializer;

public final class FreeFloatingTypeCompanion {
    public final KSerializer<FreeFloatingType> serializer() {
        // Reads FreeFloatingType.lazySerializer and casts its value to this serializer type.
        return (KSerializer) ((LazySerializer) FreeFloatingType.lazySerializer).getValue();
    }
}
