package expert;

import kotlinx.serialization.KSerializer;

public final class FreeFloatingCompanion {
    public final KSerializer<FreeFloating> serializer() {
        // Always the same FreeFloatingSerializer object; callers may keep the reference.
        return FreeFloatingSerializer.INSTANCE;
    }
}
