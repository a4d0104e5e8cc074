/*
 * Gives the kotlinx.serialization serializer of SubscribeEntity via its Companion.
 */
package app.network;

import kotlinx.serialization.KSerializer;

public final class LineSerializerHolder {
    public final KSerializer<SubscribeEntity> serializer() {
        return SubscribeEntity.Companion.serializer();
    }
}
