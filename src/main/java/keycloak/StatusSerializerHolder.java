/*
 * Returns RequestedAccessTokenResponseEntity's serializer from its companion on each call; nothing
 * is cached here.
 */
package keycloak;

import kotlinx.serialization.KSerializer;

public final class StatusSerializerHolder {
    public final KSerializer<RequestedAccessTokenResponseEntity> serializer() {
        return RequestedAccessTokenResponseEntity.Companion.serializer();
    }
}
