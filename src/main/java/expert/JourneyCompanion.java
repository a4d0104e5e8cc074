package expert;

import kotlinx.serialization.KSerializer;

public final class JourneyCompanion {
    public final KSerializer<Journey> serializer() {
        // Reads Journey's serializer from its delegate; the cast fails otherwise.
        return (KSerializer) ((ng.h_2) Journey.lazySerializer$delegate).getValue();
    }
}
