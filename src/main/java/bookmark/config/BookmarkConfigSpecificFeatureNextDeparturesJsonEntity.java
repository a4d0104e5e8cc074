/*
 * Holds the next-departures frequency decoded from JSON configuration, with value equality on that
 * single int; its companion supplies NextDeparturesJsonEntitySerializer for decoding.
 */
package bookmark.config;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.PluginExceptionsKt;


@Serializable
public final class BookmarkConfigSpecificFeatureNextDeparturesJsonEntity {
    public static final BookmarkConfigSpecificFeatureNextDeparturesJsonEntityCompanion Companion = new BookmarkConfigSpecificFeatureNextDeparturesJsonEntityCompanion();

    public final int frequency;

    public BookmarkConfigSpecificFeatureNextDeparturesJsonEntity(int i, int i2) {
        // Bit 0 of i flags that frequency was present in the input; with i = 0 the missing-field
        // exception is raised, while i = 1 stores i2 as the frequency.
        if ((i & 1) == 0) {
            PluginExceptionsKt.throwMissingFieldException(i, 1, NextDeparturesJsonEntitySerializer.INSTANCE.getDescriptor());
        }
        this.frequency = i2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookmarkConfigSpecificFeatureNextDeparturesJsonEntity)) {
            return false;
        }
        return this.frequency == ((BookmarkConfigSpecificFeatureNextDeparturesJsonEntity) obj).frequency;
    }

    public final int hashCode() {
        // The hash is the frequency itself, so equal entities hash alike.
        return this.frequency;
    }

    public final String toString() {
        return "BookmarkConfigSpecificFeatureNextDeparturesJsonEntity(frequency=" + this.frequency + ")";
    }
}
