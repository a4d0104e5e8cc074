/*
 * Immutable pairing of a line with its disruption list, compared by value; equality needs the
 * lists to match element by element, in order, and the lines to be equal.
 */
package app.domain.report;

import java.util.List;

public final class LineReportDomain {

    /**
     * It must be non-null.
     */
    public final List<DisruptionDomain> disruptions;
    /**
     * equals and hashCode call methods on line, so a null line throws NullPointerException there.
     */
    public final LineDomain line;

    public LineReportDomain(final List<DisruptionDomain> disruptions, final LineDomain line) {
        this.disruptions = disruptions;
        this.line = line;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LineReportDomain)) {
            return false;
        }
        final LineReportDomain other = (LineReportDomain) obj;
        if (!this.disruptions.equals(other.disruptions)) {
            return false;
        }
        return this.line.equals(other.line);
    }

    @Override
    public final int hashCode() {
        // Hash is disruptions.hashCode()·31 + line.hashCode(); with an empty list (hash 1) the
        // result is 31 + line.hashCode().
        final int result = this.disruptions.hashCode() * 31;
        return result + this.line.hashCode();
    }

    @Override
    public final String toString() {
        return "LineReportDomain(disruptions=" + this.disruptions + ", line=" + this.line + ")";
    }
}
