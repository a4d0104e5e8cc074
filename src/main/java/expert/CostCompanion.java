/*
 * Returns the Cost serializer by delegating to Cost's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class CostCompanion {
    public final KSerializer<Cost> serializer() {
        return Cost.Companion.serializer();
    }
}
