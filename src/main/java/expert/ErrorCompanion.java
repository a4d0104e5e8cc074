/*
 * Delegates to Error's companion to supply the serializer for Error values.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ErrorCompanion {
    public final KSerializer<Error> serializer() {
        return Error.Companion.serializer();
    }
}
