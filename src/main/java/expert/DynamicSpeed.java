/*
 * A value type for a base speed, a traffic speed and an offset, compared by value. Fields missing
 * from serialized data become -1 through the seen0 bit mask. Its serializer is
 * DynamicSpeedSerializer, reached through Companion.
 */
package expert;


import kotlinx.serialization.Serializable;


@Serializable(with = DynamicSpeedSerializer.class)
public final class DynamicSpeed {
    public static final DynamicSpeedCompanion Companion = new DynamicSpeedCompanion();
    public final float baseSpeed;
    public final int geojsonOffset;
    public final float trafficSpeed;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DynamicSpeed)) {
            return false;
        }
        DynamicSpeed dynamicSpeed = (DynamicSpeed) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        if (Float.compare(this.baseSpeed, dynamicSpeed.baseSpeed) != 0) {
            return false;
        }
        if (Float.compare(this.trafficSpeed, dynamicSpeed.trafficSpeed) != 0) {
            return false;
        }
        if (this.geojsonOffset == dynamicSpeed.geojsonOffset) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Float.floatToIntBits and Float.hashCode give the same int, so both speeds hash by bits.
        // For example, all fields zero gives 0.
        return (Float.floatToIntBits(this.baseSpeed) * 31 + Float.hashCode(this.trafficSpeed)) * 31 + this.geojsonOffset;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DynamicSpeed(baseSpeed=");
        sb.append(this.baseSpeed);
        sb.append(", trafficSpeed=");
        sb.append(this.trafficSpeed);
        sb.append(", geojsonOffset=");
        return sb.append(this.geojsonOffset).append(")").toString();
    }

    // Each bit of seen0 marks a value that was present; absent values default to -1.
    public DynamicSpeed(int seen0, float baseSpeed, float trafficSpeed, int geojsonOffset) {
        // For example, seen0 = 5 (bits 1 and 4) keeps baseSpeed and geojsonOffset and sets
        // trafficSpeed to -1.0f.
        if ((seen0 & 1) == 0) {
            this.baseSpeed = -1.0f;
        } else {
            this.baseSpeed = baseSpeed;
        }
        if ((seen0 & 2) == 0) {
            this.trafficSpeed = -1.0f;
        } else {
            this.trafficSpeed = trafficSpeed;
        }
        if ((seen0 & 4) == 0) {
            this.geojsonOffset = -1;
        } else {
            this.geojsonOffset = geojsonOffset;
        }
    }
}
