/*
 * Returns the ValidityPattern serializer by delegating to that class's own Companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class ValidityPatternCompanion {
    public final KSerializer<ValidityPattern> serializer() {
        return ValidityPattern.Companion.serializer();
    }
}
