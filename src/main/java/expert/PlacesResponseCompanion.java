/*
 * Returns PlacesResponse's serializer, delegating to PlacesResponse's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PlacesResponseCompanion {
    public final KSerializer<PlacesResponse> serializer() {
        return PlacesResponse.Companion.serializer();
    }
}
