package expert;

import kotlinx.serialization.KSerializer;

public final class FreeFloatingCompanion {
    public final KSerializer<FreeFloatingsFreeFloatings> serializer() {
        // Always the plugin serializer of FreeFloatingsFreeFloatings; callers may keep the reference.
        return FreeFloatingsFreeFloatings.Companion.serializer();
    }
}
