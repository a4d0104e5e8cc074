/*
 * A value type for a bike station's place, bike and stand counts plus a status, compared by value.
 * The deserializing constructor fills missing fields from the seen0 bit mask: counts become -1 and
 * status becomes null. The no-argument constructor instead gives -1 counts with UNAVAILABLE.
 * childSerializers supplies the status serializer lazily; the other slots are null.
 */
package expert;


import kotlinx.serialization.Serializable;

@Serializable(with = StandsSerializer.class)
public final class Stands {
    public static final StandsCompanion Companion = new StandsCompanion();
    /**
     * There is one slot per field, in seen0 bit order. Only slot 3, status, needs a child
     * serializer. PUBLICATION allows concurrent first calls to each compute it, while one value is
     * kept.
     */
    public static final kotlin.Lazy[] childSerializers = {
            null,
            null,
            null,
            kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.PUBLICATION, () -> StandsStatus.Companion.serializer())
    };
    public final int availableBikes;
    public final int availablePlaces;
    public final StandsStatus status;
    public final int totalStands;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Stands)) {
            return false;
        }
        Stands stands = (Stands) obj;
        // Counts compare by value and status by reference, so two null statuses are equal.
        if (this.availablePlaces != stands.availablePlaces) {
            return false;
        }
        if (this.availableBikes != stands.availableBikes) {
            return false;
        }
        if (this.totalStands != stands.totalStands) {
            return false;
        }
        if (this.status == stands.status) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, 2 places, 3 bikes, 5 stands and a null status give ((2*31+3)*31+5)*31 =
        // 62620.
        int hash = ((((this.availablePlaces * 31) + this.availableBikes) * 31) + this.totalStands) * 31;
        StandsStatus standsAvailability = this.status;
        return hash + (standsAvailability == null ? 0 : standsAvailability.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder describe = new StringBuilder("Stands(availablePlaces=").append(this.availablePlaces).append(", availableBikes=").append(this.availableBikes).append(", totalStands=");
        describe.append(this.totalStands);
        describe.append(", status=");
        describe.append(this.status);
        describe.append(")");
        return describe.toString();
    }

    // Each bit of seen0 marks a value that was present; absent counts default to -1, an absent status to null.
    public Stands(int seen0, int availablePlaces, int availableBikes, int totalStands, StandsStatus status) {
        // For example, seen0 = 7 keeps all three counts but leaves status null.
        if ((seen0 & 1) == 0) {
            this.availablePlaces = -1;
        } else {
            this.availablePlaces = availablePlaces;
        }
        if ((seen0 & 2) == 0) {
            this.availableBikes = -1;
        } else {
            this.availableBikes = availableBikes;
        }
        if ((seen0 & 4) == 0) {
            this.totalStands = -1;
        } else {
            this.totalStands = totalStands;
        }
        if ((seen0 & 8) == 0) {
            this.status = null;
        } else {
            this.status = status;
        }
    }

    /**
     * These defaults differ from the deserializing constructor's: status is UNAVAILABLE rather
     * than null, so the two default objects are not equal.
     */
    public Stands() {
        this.availablePlaces = -1;
        this.availableBikes = -1;
        this.totalStands = -1;
        this.status = StandsStatus.UNAVAILABLE;
    }
}
