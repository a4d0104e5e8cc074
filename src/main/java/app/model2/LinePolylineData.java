/*
 * Immutable value holding a polyline path and its color, with equality, hashing and text form
 * built from both fields.
 */
package app.model2;

import java.util.List;

public final class LinePolylineData {

    public final Object path;
    public final int color;

    /**
     * The path must be non-null, because equals and hashCode call its methods without a check.
     */
    public LinePolylineData(int color, List path) {
        this.path = path;
        this.color = color;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LinePolylineData) {
                LinePolylineData linePolylineData = (LinePolylineData) obj;
                if (this.path.equals(linePolylineData.path) && this.color == linePolylineData.color) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Example: a path hashing to 10 with color 5 gives 10*31+5 = 315.
        return (this.path.hashCode() * 31) + this.color;
    }

    public final String toString() {
        return "LinePolylineData(path=" + this.path + ", color=" + this.color + ")";
    }
}
