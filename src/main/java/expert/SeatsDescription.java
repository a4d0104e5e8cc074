/*
 * Holds a total and an available seat count as an immutable value with field-wise equals, a
 * matching hashCode and a readable toString, and is serialized through SeatsSerializer. The
 * constructor's mask uses bit 1 for total and bit 2 for available; a clear bit stores -1 instead
 * of the argument.
 */
package expert;

import kotlinx.serialization.Serializable;

@Serializable(with = SeatsSerializer.class)
public final class SeatsDescription {
    public static final SeatsDescriptionCompanion Companion;
    public final int available;
    public final int total;

    static {
        Companion = new SeatsDescriptionCompanion();
    }

    // Each bit of mask marks a present value; absent values default to -1.
    public SeatsDescription(int mask, int total, int available) {

        super();
        if((mask & 1) == 0) {
            this.total = -1;
        }
        else {
            this.total = total;
        }

        // Example: mask 1 with total 40 and available 12 stores total 40 and available -1;
        // returning early leaves the final field assigned once.
        if((mask & 2) == 0) {
            this.available = -1;
            return;
        }

        this.available = available;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof SeatsDescription)) {
            return false;
        }

        if(this.total != ((SeatsDescription)other).total) {
            return false;
        }

        return this.available == ((SeatsDescription)other).available;
    }

    @Override
    public int hashCode() {
        // With total 40 and available -1 this gives 40 * 31 - 1 = 1239; equal fields always give
        // equal hashes.
        return this.total * 0x1F + this.available;
    }

    @Override
    public String toString() {
        return "SeatsDescription(total=" + this.total + ", available=" + this.available + ")";
    }
}
