/*
 * Immutable bundle of nine int values covering departure, arrival, indoor and outdoor parking, and
 * five tabs. Equality, hashing and text output all use the nine values in constructor order.
 */
package app.journey.config;


public final class JourneyIcons {
    public final int arrivalRes;
    public final int bikeTabRes;
    public final int carTabRes;
    public final int departureRes;
    public final int indoorParkingRes;
    public final int outdoorParkingRes;
    public final int ridesharingTabRes;
    public final int transportsTabRes;
    public final int walkingTabRes;

    /**
     * Positional order is departure, arrival, indoor parking and outdoor parking, then the
     * transports, walking, bike, car and ridesharing tabs. Swapping two ints still compiles but
     * changes which value lands in each field.
     */
    public JourneyIcons(int departureRes, int arrivalRes, int indoorParkingRes, int outdoorParkingRes, int transportsTabRes, int walkingTabRes, int bikeTabRes, int carTabRes, int ridesharingTabRes) {
        this.departureRes = departureRes;
        this.arrivalRes = arrivalRes;
        this.indoorParkingRes = indoorParkingRes;
        this.outdoorParkingRes = outdoorParkingRes;
        this.transportsTabRes = transportsTabRes;
        this.walkingTabRes = walkingTabRes;
        this.bikeTabRes = bikeTabRes;
        this.carTabRes = carTabRes;
        this.ridesharingTabRes = ridesharingTabRes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JourneyIcons)) {
            return false;
        }
        JourneyIcons journeyIcons = (JourneyIcons) obj;
        // Checks stop at the first differing field, and two instances are equal only when all nine
        // ints match.
        if (this.departureRes != journeyIcons.departureRes) {
            return false;
        }
        if (this.arrivalRes != journeyIcons.arrivalRes) {
            return false;
        }
        if (this.indoorParkingRes != journeyIcons.indoorParkingRes) {
            return false;
        }
        if (this.outdoorParkingRes != journeyIcons.outdoorParkingRes) {
            return false;
        }
        if (this.transportsTabRes != journeyIcons.transportsTabRes) {
            return false;
        }
        if (this.walkingTabRes != journeyIcons.walkingTabRes) {
            return false;
        }
        if (this.bikeTabRes != journeyIcons.bikeTabRes) {
            return false;
        }
        if (this.carTabRes != journeyIcons.carTabRes) {
            return false;
        }
        return this.ridesharingTabRes == journeyIcons.ridesharingTabRes;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field, departureRes
        // first. With departureRes 1 and the rest 0, the result is 31 to the eighth power, which
        // overflows int and wraps. Equal objects still hash alike, but distinct ones may collide.
        return (((((((((((((((this.departureRes * 31) + this.arrivalRes) * 31) + this.indoorParkingRes) * 31) + this.outdoorParkingRes) * 31) + this.transportsTabRes) * 31) + this.walkingTabRes) * 31) + this.bikeTabRes) * 31) + this.carTabRes) * 31) + this.ridesharingTabRes;
    }

    @Override
    public final String toString() {
        // Prints the fields in constructor order rather than in the alphabetical order of the
        // field declarations.
        return "JourneyIcons(departureRes=" + this.departureRes + ", arrivalRes=" + this.arrivalRes + ", indoorParkingRes=" + this.indoorParkingRes + ", outdoorParkingRes=" + this.outdoorParkingRes + ", transportsTabRes=" + this.transportsTabRes + ", walkingTabRes=" + this.walkingTabRes + ", bikeTabRes=" + this.bikeTabRes + ", carTabRes=" + this.carTabRes + ", ridesharingTabRes=" + this.ridesharingTabRes + ")";
    }
}
