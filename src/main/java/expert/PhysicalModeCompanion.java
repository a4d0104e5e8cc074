/*
 * Delegates to PhysicalMode's companion to supply the PhysicalMode serializer.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PhysicalModeCompanion {
    public final KSerializer<PhysicalMode> serializer() {
        return PhysicalMode.Companion.serializer();
    }
}
