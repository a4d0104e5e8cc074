/*
 * Returns the Context serializer by forwarding to the companion held on Context.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ContextCompanion {
    public final KSerializer<Context> serializer() {
        return Context.Companion.serializer();
    }
}
