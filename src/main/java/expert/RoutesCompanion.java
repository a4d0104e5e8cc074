/*
 * Returns the Routes serializer obtained from the companion stored on Routes.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class RoutesCompanion {
    public final KSerializer<Routes> serializer() {
        return Routes.Companion.serializer();
    }
}
