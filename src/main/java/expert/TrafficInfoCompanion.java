/*
 * Reads the value held by TrafficInfo's shared lazySerializer holder and returns it cast to the
 * KSerializer for TrafficInfo.
 */
package expert;

import kotlinx.serialization.KSerializer;
import lazy.LazySerializer;

public final class TrafficInfoCompanion {
    public final KSerializer<TrafficInfo> serializer() {
        return (KSerializer) ((LazySerializer) TrafficInfo.lazySerializer).getValue();
    }
}
