/*
 * Returns DataFreshness's serializer, delegating to DataFreshness's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class DataFreshnessCompanion {
    public final KSerializer<DataFreshness> serializer() {
        return DataFreshness.Companion.serializer();
    }
}
