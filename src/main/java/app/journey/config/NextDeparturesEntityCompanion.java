/*
 * Supplies NextDeparturesJsonEntity's serializer by returning NextDepartureJsonEntitySerializer's
 * static instance.
 */
package app.journey.config;

import kotlinx.serialization.KSerializer;

public final class NextDeparturesEntityCompanion {
    public final KSerializer<NextDeparturesJsonEntity> serializer() {
        return NextDepartureJsonEntitySerializer.INSTANCE;
    }
}
