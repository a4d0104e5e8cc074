/*
 * Returns the shared PathWaySerializer instance for PathWay.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PathWayCompanion {
    public final KSerializer<PathWay> serializer() {
        return PathWaySerializer.INSTANCE;
    }
}
