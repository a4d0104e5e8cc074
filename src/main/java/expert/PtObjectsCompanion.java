/*
 * Returns PtObjects's serializer, delegating to PtObjects's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PtObjectsCompanion {
    public final KSerializer<PtObjects> serializer() {
        return PtObjects.Companion.serializer();
    }
}
