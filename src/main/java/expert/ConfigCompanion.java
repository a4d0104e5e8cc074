/*
 * Returns the BetaEndpoints serializer, delegating to that class's companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion {
    public final KSerializer<BetaEndpoints> serializer() {
        return BetaEndpoints.Companion.serializer();
    }
}
