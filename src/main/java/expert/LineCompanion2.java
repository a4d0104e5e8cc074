/*
 * Returns Line's serializer, delegating to Line's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class LineCompanion2 {
    public final KSerializer<Line> serializer() {
        return Line.Companion.serializer();
    }
}
