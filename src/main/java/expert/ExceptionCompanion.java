/*
 * Returns the Exception serializer by forwarding to the companion held on Exception.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ExceptionCompanion {
    public final KSerializer<Exception> serializer() {
        return Exception.Companion.serializer();
    }
}
