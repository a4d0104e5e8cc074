/*
 * Value type with the same rules as RouteParams: any two ScreenParams are equal, share one hash
 * taken from ScheduleType.LINES, and print as Params(screen=LINES).
 */
package app.params;

import schedule.model.ScheduleType;

public final class ScreenParams {
    @Override
    public final boolean equals(Object other) {
        // Gives false only for an object that is not a ScreenParams, null included; a ScreenParams
        // always yields true.
        if (this != other) {
            if (!(other instanceof ScreenParams)) {
                return false;
            }
            ScheduleType screen = ScheduleType.DIRECTIONS;
            return true;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // One constant hash for all instances, which keeps equal objects hashing alike as equals
        // requires.
        return ScheduleType.LINES.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Params(screen=");
        builder.append(ScheduleType.LINES);
        builder.append(')');
        return builder.toString();
    }
}
