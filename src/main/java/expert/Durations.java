/*
 * Holds a total and five per-mode durations as an immutable value with field-wise equals, a
 * matching hashCode and a readable toString, and is serialized through DurationsSerializer. The
 * constructor reads a presence mask whose bits 1, 2, 4, 8, 16 and 0x20 flag total, walking, bike,
 * car, ridesharing and taxi, in the same order as its arguments. A field whose bit is clear
 * becomes -1 whatever was passed, so -1 marks a missing value rather than a real duration.
 */
package expert;

import kotlinx.serialization.Serializable;

@Serializable(with = DurationsSerializer.class)
public final class Durations {
    public static final DurationsCompanion Companion;
    public final int bike;
    public final int car;
    public final int ridesharing;
    public final int taxi;
    public final int total;
    public final int walking;

    static {
        Companion = new DurationsCompanion();
    }

    // Each bit of mask marks a present value; absent values default to -1.
    public Durations(int mask, int total, int walking, int bike, int car, int ridesharing, int taxi) {

        super();
        // Example: mask 0x21 (bits 1 and 0x20) keeps total and taxi and sets walking, bike, car
        // and ridesharing to -1.
        if((mask & 1) == 0) {
            this.total = -1;
        }
        else {
            this.total = total;
        }

        if((mask & 2) == 0) {
            this.walking = -1;
        }
        else {
            this.walking = walking;
        }

        if((mask & 4) == 0) {
            this.bike = -1;
        }
        else {
            this.bike = bike;
        }

        if((mask & 8) == 0) {
            this.car = -1;
        }
        else {
            this.car = car;
        }

        if((mask & 16) == 0) {
            this.ridesharing = -1;
        }
        else {
            this.ridesharing = ridesharing;
        }

        // Returning early leaves taxi assigned exactly once on each path, as a final field
        // requires.
        if((mask & 0x20) == 0) {
            this.taxi = -1;
            return;
        }

        this.taxi = taxi;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        // A null or foreign type fails here, so the casts below cannot throw.
        if(!(other instanceof Durations)) {
            return false;
        }

        if(this.total != ((Durations)other).total) {
            return false;
        }

        if(this.walking != ((Durations)other).walking) {
            return false;
        }

        if(this.bike != ((Durations)other).bike) {
            return false;
        }

        if(this.car != ((Durations)other).car) {
            return false;
        }

        if(this.ridesharing != ((Durations)other).ridesharing) {
            return false;
        }

        return this.taxi == ((Durations)other).taxi ? true : false;
    }

    @Override
    public int hashCode() {
        // Combines all six fields with multiplier 31 in equals' order, keeping hashCode consistent
        // with equals; overflow wraps.
        return ((((this.total * 0x1F + this.walking) * 0x1F + this.bike) * 0x1F + this.car) * 0x1F + this.ridesharing) * 0x1F + this.taxi;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Durations(total=").append(this.total).append(", walking=").append(this.walking).append(", bike=");
        builder.append(this.bike).append(", car=").append(this.car).append(", ridesharing=");
        builder.append(this.ridesharing);
        builder.append(", taxi=");
        builder.append(this.taxi);
        builder.append(")");
        return builder.toString();
    }
}
