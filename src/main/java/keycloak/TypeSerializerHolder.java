/*
 * Returns the DecodedRefreshTokenSerializer singleton as the serializer for
 * DecodedRefreshTokenEntity.
 */
package keycloak;

import kotlinx.serialization.KSerializer;

public final class TypeSerializerHolder {
    public final KSerializer<DecodedRefreshTokenEntity> serializer() {
        return DecodedRefreshTokenSerializer.INSTANCE;
    }
}
