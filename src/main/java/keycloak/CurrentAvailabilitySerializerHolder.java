/*
 * Returns DecodedAccessToken's serializer from its companion on each call; nothing is cached here.
 */
package keycloak;

import kotlinx.serialization.KSerializer;

public final class CurrentAvailabilitySerializerHolder {
    public final KSerializer<DecodedAccessToken> serializer() {
        return DecodedAccessToken.Companion.serializer();
    }
}
