/*
 * Returns AccessTokenResourceAccessEntity's serializer from its companion on each call; nothing is
 * cached here.
 */
package keycloak;

import kotlinx.serialization.KSerializer;

public final class BookingRuleSerializerHolder {
    public final KSerializer<AccessTokenResourceAccessEntity> serializer() {
        return AccessTokenResourceAccessEntity.Companion.serializer();
    }
}
