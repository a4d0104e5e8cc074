/*
 * Returns the Path serializer by delegating to Path's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PathCompanion {
    public final KSerializer<Path> serializer() {
        return Path.Companion.serializer();
    }
}
