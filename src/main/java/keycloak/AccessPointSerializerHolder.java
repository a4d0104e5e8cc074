/*
 * Returns AccessTokenRealmAccessEntity's serializer from its companion on each call; nothing is
 * cached here.
 */
package keycloak;

import kotlinx.serialization.KSerializer;

public final class AccessPointSerializerHolder {
    public final KSerializer<AccessTokenRealmAccessEntity> serializer() {
        return AccessTokenRealmAccessEntity.Companion.serializer();
    }
}
