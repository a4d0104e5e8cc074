/*
 * Immutable latitude/longitude pair marked for kotlinx.serialization, with value-based equality,
 * hashing and text form. The three-argument constructor is the deserialization path and rejects
 * input unless both fields were seen.
 */
package app.domain3;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class CoordDomain {
  public final double lat;
  public final double lon;

  public static final CoordDomainCompanion Companion = new CoordDomainCompanion();

  public CoordDomain(double lat, double lon) {
    this.lat = lat;
    this.lon = lon;
  }

  // Deserialization constructor; the bit mask tells which fields were present
  public CoordDomain(int seen, double lat, double lon) {
    // Bit 0 stands for lat and bit 1 for lon. With seen=1, 1&3=1 is not 3, so the missing-field
    // exception is thrown before any field is set.
    if (3 != (seen & 3)) {
      PluginExceptionsKt.throwMissingFieldException(seen, 3, CoordDomainSerializer.INSTANCE.getDescriptor());
    }
    this.lat = lat;
    this.lon = lon;
  }

  @Override // java.lang.Object
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof CoordDomain)) {
      return false;
    }
    CoordDomain domain = (CoordDomain) obj;
    // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches
    // hashCode's use of the raw bits.
    return Double.compare(this.lat, domain.lat) == 0 && Double.compare(this.lon, domain.lon) == 0;
  }

  @Override // java.lang.Object
  public final int hashCode() {
    long latBits = Double.doubleToLongBits(this.lat);
    int i = (int) (latBits ^ (latBits >>> 32));
    long lonBits = Double.doubleToLongBits(this.lon);
    return (i * 31) + ((int) (lonBits ^ (lonBits >>> 32)));
  }

  @Override // java.lang.Object
  public final String toString() {
    return "CoordDomain(lat=" + this.lat + ", lon=" + this.lon + ")";
  }
}
