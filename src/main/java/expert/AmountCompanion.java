/*
 * Hands back whatever serializer Amount's own companion supplies for Amount values.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class AmountCompanion {
    public final KSerializer<Amount> serializer() {
        return Amount.Companion.serializer();
    }
}
