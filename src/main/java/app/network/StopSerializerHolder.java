/*
 * Gives the kotlinx.serialization serializer of PtObjectEntity via its Companion.
 */
package app.network;

import kotlinx.serialization.KSerializer;

public final class StopSerializerHolder {
    public final KSerializer<PtObjectEntity> serializer() {
        return PtObjectEntity.Companion.serializer();
    }
}
