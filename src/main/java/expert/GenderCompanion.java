/*
 * Returns Gender's serializer, delegating to Gender's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class GenderCompanion {
    public final KSerializer<Gender> serializer() {
        return Gender.Companion.serializer();
    }
}
