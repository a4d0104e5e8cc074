/*
 * Immutable value holding a list of lines together with the current and last page numbers.
 * Equality, hashing and text form are all built from these three fields.
 */
package app.domain3;

import java.util.ArrayList;


public final class PagerDomain {
  public final ArrayList lines;
  public final int currentPage;
  public final int lastPage;



  public PagerDomain(ArrayList lines, int currentPage, int lastPage) {
    this.lines = lines;
    this.currentPage = currentPage;
    this.lastPage = lastPage;
  }

  @Override // java.lang.Object
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("PagerDomain(lines=");
    sb.append(this.lines);
    sb.append(", currentPage=");
    sb.append(this.currentPage);
    sb.append(", lastPage=");
    return sb.append(this.lastPage).append(")").toString();
  }

  @Override // java.lang.Object
  public final int hashCode() {
    // Standard 31-multiplier fold. For a lines hash h, currentPage 2 and lastPage 5, the result is
    // (h*31+2)*31+5.
    return ((this.lines.hashCode() * 31) + this.currentPage) * 31 + this.lastPage;
  }

  @Override // java.lang.Object
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof PagerDomain)) {
      return false;
    }
    PagerDomain pagerDomain = (PagerDomain) obj;
    // List equality is element by element. Two pagers match only with equal lines in the same
    // order and identical page numbers.
    return this.lines.equals(pagerDomain.lines) && this.currentPage == pagerDomain.currentPage && this.lastPage == pagerDomain.lastPage;
  }
}
