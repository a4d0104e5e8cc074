/*
 * Companion accessor returning the shared JourneyEntitySerializer instance for JourneyEntity.
 */
package app.journey.cache;

import kotlinx.serialization.KSerializer;

public final class DomainCompanion {
  public final KSerializer<JourneyEntity> serializer() {
    return JourneyEntitySerializer.INSTANCE;
  }
}
