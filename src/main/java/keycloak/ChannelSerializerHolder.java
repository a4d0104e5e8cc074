/*
 * Returns AccessTokenResourceAccessAccountEntity's serializer from its companion on each call;
 * nothing is cached here.
 */
package keycloak;

import kotlinx.serialization.KSerializer;

public final class ChannelSerializerHolder {
    public final KSerializer<AccessTokenResourceAccessAccountEntity> serializer() {
        return AccessTokenResourceAccessAccountEntity.Companion.serializer();
    }
}
