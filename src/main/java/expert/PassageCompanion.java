/*
 * Hands out the Passage serializer supplied by Passage's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PassageCompanion {
    public final KSerializer<Passage> serializer() {
        return Passage.Companion.serializer();
    }
}
