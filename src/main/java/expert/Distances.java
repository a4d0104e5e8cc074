/*
 * Holds five per-mode distances (walking, bike, car, ridesharing, taxi) as an immutable value with
 * field-wise equals, a matching hashCode and a readable toString, and is serialized through
 * DistancesSerializer. The constructor takes a presence mask in which bits 1, 2, 4, 8 and 16 flag
 * walking, bike, car, ridesharing and taxi in turn, so a caller can pass placeholder arguments for
 * fields it lacks. The static Companion is created once when the class loads.
 */
package expert;

import kotlinx.serialization.Serializable;

@Serializable(with = DistancesSerializer.class)
public final class Distances {
    public static final DistancesCompanion Companion;
    public final int bike;
    public final int car;
    public final int ridesharing;
    public final int taxi;
    public final int walking;

    static {
        Companion = new DistancesCompanion();
    }

    // Each bit of mask marks a present value; absent values default to -1.
    public Distances(int mask, int walking, int bike, int car, int ridesharing, int taxi) {

        super();
        // Example: mask 5 (bits 1 and 4) with arguments 300, 0, 1200, 0, 0 gives walking 300 and
        // car 1200, while bike, ridesharing and taxi all become -1.
        if((mask & 1) == 0) {
            this.walking = -1;
        }
        else {
            this.walking = walking;
        }

        if((mask & 2) == 0) {
            this.bike = -1;
        }
        else {
            this.bike = bike;
        }

        if((mask & 4) == 0) {
            this.car = -1;
        }
        else {
            this.car = car;
        }

        if((mask & 8) == 0) {
            this.ridesharing = -1;
        }
        else {
            this.ridesharing = ridesharing;
        }

        if((mask & 16) == 0) {
            this.taxi = -1;
        }
        else {
            this.taxi = taxi;
        }
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        // A null or a different type fails here, so the casts below cannot throw.
        if(!(other instanceof Distances)) {
            return false;
        }

        if(this.walking != ((Distances)other).walking) {
            return false;
        }

        if(this.bike != ((Distances)other).bike) {
            return false;
        }

        if(this.car != ((Distances)other).car) {
            return false;
        }

        if(this.ridesharing != ((Distances)other).ridesharing) {
            return false;
        }

        return this.taxi == ((Distances)other).taxi;
    }

    @Override
    public int hashCode() {
        // Folds the same five fields equals compares, with multiplier 31, so equal objects always
        // hash alike; int overflow simply wraps.
        return (((this.walking * 0x1F + this.bike) * 0x1F + this.car) * 0x1F + this.ridesharing) * 0x1F + this.taxi;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Distances(walking=").append(this.walking).append(", bike=").append(this.bike).append(", car=");
        builder.append(this.car).append(", ridesharing=").append(this.ridesharing).append(", taxi=");
        return builder.append(this.taxi).append(")").toString();
    }
}
