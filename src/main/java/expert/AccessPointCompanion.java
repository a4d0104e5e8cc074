/*
 * Returns AccessPoint's serializer, delegating to AccessPoint's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class AccessPointCompanion {
    public final KSerializer<AccessPoint> serializer() {
        return AccessPoint.Companion.serializer();
    }
}
