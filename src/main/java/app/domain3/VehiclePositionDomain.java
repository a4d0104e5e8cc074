/*
 * Immutable value tying one line to the list of vehicle journey positions on it, with field-wise
 * equality, hashing and text form.
 */
package app.domain3;

import java.util.ArrayList;

public final class VehiclePositionDomain {
  public final LineDomain lineDomain;
  public final ArrayList vehicleJourneyPositionDomain;

  public VehiclePositionDomain(LineDomain lineDomain, ArrayList positions) {
    this.lineDomain = lineDomain;
    this.vehicleJourneyPositionDomain = positions;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("VehiclePositionDomain(lineDomain=");
    sb.append(this.lineDomain);
    sb.append(", vehicleJourneyPositionDomain=");
    sb.append(this.vehicleJourneyPositionDomain);
    sb.append(")");
    return sb.toString();
  }

  @Override
  public int hashCode() {
    // The line's hash times 31 plus the positions' list hash. Both fields must be non-null for
    // this not to throw.
    return this.vehicleJourneyPositionDomain.hashCode() + (this.lineDomain.hashCode() * 31);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof VehiclePositionDomain)) {
      return false;
    }
    VehiclePositionDomain vehiclePositionDomain = (VehiclePositionDomain) obj;
    // Delegates the line comparison to LineDomain.equals. The positions must match element by
    // element in the same order.
    return this.lineDomain.equals(vehiclePositionDomain.lineDomain) && this.vehicleJourneyPositionDomain.equals(vehiclePositionDomain.vehicleJourneyPositionDomain);
  }
}
