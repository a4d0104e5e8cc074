/*
 * Returns the PaginationSerializer singleton directly as the serializer for Pagination.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class PaginationCompanion {
    public final KSerializer<Pagination> serializer() {
        return PaginationSerializer.INSTANCE;
    }
}
