/*
 * Immutable pair of direction and time lists making up a timetable, compared and hashed by both
 * lists.
 */
package app.domain3;

import java.util.ArrayList;

public final class TimetableDomain {
  public final ArrayList directions;
  public final ArrayList times;

  public TimetableDomain(ArrayList directions, ArrayList times) {
    this.directions = directions;
    this.times = times;
  }

  @Override // java.lang.Object
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("TimetableDomain(directions=");
    sb.append(this.directions);
    sb.append(", times=");
    sb.append(this.times);
    sb.append(")");
    return sb.toString();
  }

  @Override // java.lang.Object
  public final int hashCode() {
    // Example: a directions hash of 2 and a times hash of 7 give 2*31+7=69. Swapping the two lists
    // gives 7*31+2=219.
    return this.times.hashCode() + (this.directions.hashCode() * 31);
  }

  @Override // java.lang.Object
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TimetableDomain)) {
      return false;
    }
    TimetableDomain timetableDomain = (TimetableDomain) obj;
    // List equality is order-sensitive, so the same times in another order make a different
    // timetable.
    return this.directions.equals(timetableDomain.directions) && this.times.equals(timetableDomain.times);
  }
}
