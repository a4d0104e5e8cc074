/*
 * Supplies the RouteDisplayInformation serializer by delegating to RouteDisplayInformation's own
 * companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class RouteDisplayInformationCompanion {
    public final KSerializer<RouteDisplayInformation> serializer() {
        return RouteDisplayInformation.Companion.serializer();
    }
}
