/*
 * Returns the Lines serializer obtained from the companion stored on Lines.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class LinesCompanion {
    public final KSerializer<Lines> serializer() {
        return Lines.Companion.serializer();
    }
}
