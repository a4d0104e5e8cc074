/*
 * Immutable snapshot of one route's schedule at a terminus: the moment it was taken, the
 * direction's name, id and type, and the list of passages. equals, hashCode and toString cover all
 * six fields. hashCode hands the mixing of the middle fields to SharedHelpers.
 */
package app.domain3;

import java.util.ArrayList;

import org.joda.time.DateTime;

import app.util2.SharedHelpers;

public final class TerminusScheduleDomain {
  public final DateTime currentDateTime;
  public final String direction;
  public final String directionId;
  public final String directionType;
  public final ArrayList passages;
  public final String routeId;

  public TerminusScheduleDomain(DateTime dateTime, String direction, String directionId, String directionType, ArrayList passages, String routeId) {
    this.currentDateTime = dateTime;
    this.direction = direction;
    this.directionId = directionId;
    this.directionType = directionType;
    this.passages = passages;
    this.routeId = routeId;
  }

  @Override
  public int hashCode() {
    // Starts from currentDateTime's hash times 31 and threads it through SharedHelpers with
    // direction, directionId and directionType, using multiplier 31 each time. The passages are
    // folded in next, and routeId's hash is added last without a multiplier.
    return this.routeId.hashCode() + SharedHelpers.combineListHash(this.passages, SharedHelpers.combine(SharedHelpers.combine(SharedHelpers.combine(this.currentDateTime.hashCode() * 31, 31, this.direction), 31, this.directionId), 31, this.directionType), 31);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("TerminusScheduleDomain(currentDateTime=");
    sb.append(this.currentDateTime);
    sb.append(", direction=");
    sb.append(this.direction);
    sb.append(", directionId=");
    sb.append(this.directionId).append(", directionType=").append(this.directionType).append(", passages=");
    sb.append(this.passages);
    sb.append(", routeId=");
    sb.append(this.routeId);
    sb.append(")");
    return sb.toString();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TerminusScheduleDomain)) {
      return false;
    }
    TerminusScheduleDomain terminusScheduleDomain = (TerminusScheduleDomain) obj;
    // Joda DateTime.equals compares both the instant and the chronology, so the same instant in a
    // different time zone is not equal. Every field must be non-null, or this throws.
    return this.currentDateTime.equals(terminusScheduleDomain.currentDateTime) && this.direction.equals(terminusScheduleDomain.direction) && this.directionId.equals(terminusScheduleDomain.directionId) && this.directionType.equals(terminusScheduleDomain.directionType) && this.passages.equals(terminusScheduleDomain.passages) && this.routeId.equals(terminusScheduleDomain.routeId);
  }
}
