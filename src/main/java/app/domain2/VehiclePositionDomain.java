/*
 * Immutable pairing of a line with a raw list of vehicles. equals checks the line first and then
 * the list. hashCode is line.hashCode()·31 + vehicles.hashCode(), so the line must be non-null for
 * both. With an empty list (hash 1) the hash is line.hashCode()·31 + 1.
 */
package app.domain2;

import java.util.ArrayList;

public final class VehiclePositionDomain {

    public final LineDomain line;
    public final ArrayList vehicles;

    public VehiclePositionDomain(final LineDomain line, final ArrayList vehicles) {
        this.line = line;
        this.vehicles = vehicles;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VehiclePositionDomain)) {
            return false;
        }
        final VehiclePositionDomain other = (VehiclePositionDomain) obj;
        if (!this.line.equals(other.line)) {
            return false;
        }
        return this.vehicles.equals(other.vehicles);
    }

    @Override
    public final int hashCode() {
        final int result = this.line.hashCode() * 31;
        return result + this.vehicles.hashCode();
    }

    @Override
    public final String toString() {
        return "VehiclePositionDomain(line=" + this.line + ", vehicles=" + this.vehicles + ")";
    }
}
