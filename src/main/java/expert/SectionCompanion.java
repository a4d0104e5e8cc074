/*
 * Returns Section's serializer, delegating to Section's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class SectionCompanion {
    public final KSerializer<Section> serializer() {
        return Section.Companion.serializer();
    }
}
