/*
 * Static companion holder exposing a serializer() accessor for CoordDomain.
 */
package app.domain3;

import kotlinx.serialization.KSerializer;

public final class CoordDomainCompanion {
  public final KSerializer<CoordDomain> serializer() {
    return CoordDomain.Companion.serializer();
  }
}
