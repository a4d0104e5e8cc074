/*
 * Immutable snapshot of upcoming departures for one direction, stamped with a time and marked by
 * isRealTime. Equality covers all four fields, and the hash folds direction, time and passages
 * through SharedHelpers before adding the flag.
 */
package app.model2;

import java.util.ArrayList;

import org.joda.time.DateTime;

import app.util2.SharedHelpers;

public final class NextDeparturesModel {

    public final String direction;
    public final DateTime currentDateTime;
    /**
     * passages is a raw ArrayList compared with List.equals, so both element order and element
     * equality matter; every reference field must be non-null because equals and hashCode
     * dereference them.
     */
    public final ArrayList passages;
    public final boolean isRealTime;

    public NextDeparturesModel(String direction, DateTime currentDateTime, ArrayList passages, boolean isRealTime) {
        this.direction = direction;
        this.currentDateTime = currentDateTime;
        this.passages = passages;
        this.isRealTime = isRealTime;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NextDeparturesModel) {
                NextDeparturesModel nextDeparturesModel = (NextDeparturesModel) obj;
                if (this.direction.equals(nextDeparturesModel.direction)
                        && this.currentDateTime.equals(nextDeparturesModel.currentDateTime)
                        && this.passages.equals(nextDeparturesModel.passages)
                        && this.isRealTime == nextDeparturesModel.isRealTime) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int c = SharedHelpers.combine(this.direction.hashCode() * 31, 31, this.currentDateTime);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        return (this.isRealTime ? 1231 : 1237) + (SharedHelpers.combineListHash(this.passages, c, 31));
    }

    public final String toString() {
        return "NextDeparturesModel(direction=" + this.direction + ", currentDateTime=" + this.currentDateTime + ", passages=" + this.passages + ", isRealTime=" + this.isRealTime + ")";
    }
}
