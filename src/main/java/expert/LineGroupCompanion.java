/*
 * Returns LineGroup's serializer, delegating to LineGroup's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class LineGroupCompanion {
    public final KSerializer<LineGroup> serializer() {
        return LineGroup.Companion.serializer();
    }
}
