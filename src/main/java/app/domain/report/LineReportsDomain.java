/*
 * Immutable page of line reports: the current page number, the last page number and the reports on
 * this page. equals compares the two page numbers first, then calls equals on the lists. A null
 * lineReports therefore throws only after both page numbers have matched.
 */
package app.domain.report;

import java.util.List;

import textutil.StringFormat2;

public final class LineReportsDomain {

    public final int currentPage;
    public final int lastPage;
    public final List<LineReportDomain> lineReports;

    public LineReportsDomain(final int currentPage, final int lastPage, final List<LineReportDomain> lineReports) {
        this.currentPage = currentPage;
        this.lastPage = lastPage;
        this.lineReports = lineReports;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LineReportsDomain)) {
            return false;
        }
        final LineReportsDomain other = (LineReportsDomain) obj;
        if (this.currentPage != other.currentPage) {
            return false;
        }
        if (this.lastPage != other.lastPage) {
            return false;
        }
        return this.lineReports.equals(other.lineReports);
    }

    @Override
    public final int hashCode() {
        // Example: currentPage 2, lastPage 5 gives (2·31+5)·31 = 67·31 = 2077; adding an empty
        // list's hash of 1 yields 2078.
        final int result = (this.currentPage * 31 + this.lastPage) * 31;
        return result + this.lineReports.hashCode();
    }

    @Override
    public final String toString() {
        return StringFormat2.buildString("LineReportsDomain(currentPage=", this.currentPage, ", lastPage=", this.lastPage, ", lineReports=").append(this.lineReports)
                .append(")")
                .toString();
    }
}
