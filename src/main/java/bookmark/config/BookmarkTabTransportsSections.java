/*
 * Immutable value holding three int title values for the station, bike-share station and
 * car-parking sections, with field-wise equality, hash and string form.
 */
package bookmark.config;


public final class BookmarkTabTransportsSections {
    public final int bssStationsTitleRes;
    public final int carParkingTitleRes;
    public final int stationsTitleRes;

    /**
     * All three parameters are ints, so passing them in another order compiles but stores the
     * values under the wrong sections.
     */
    public BookmarkTabTransportsSections(int stationsTitleRes, int bssStationsTitleRes, int carParkingTitleRes) {
        this.stationsTitleRes = stationsTitleRes;
        this.bssStationsTitleRes = bssStationsTitleRes;
        this.carParkingTitleRes = carParkingTitleRes;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookmarkTabTransportsSections)) {
            return false;
        }
        BookmarkTabTransportsSections bookmarkTabTransportsSections = (BookmarkTabTransportsSections) obj;
        // Instances are equal only when all three titles match pairwise.
        return this.stationsTitleRes == bookmarkTabTransportsSections.stationsTitleRes && this.bssStationsTitleRes == bookmarkTabTransportsSections.bssStationsTitleRes && this.carParkingTitleRes == bookmarkTabTransportsSections.carParkingTitleRes;
    }

    public final int hashCode() {
        // Base-31 polynomial in constructor order; stations = 1, bss = 2, car = 3 gives (1 × 31 +
        // 2) × 31 + 3 = 1026.
        return (((this.stationsTitleRes * 31) + this.bssStationsTitleRes) * 31) + this.carParkingTitleRes;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BookmarkTabTransportsSections(stationsTitleRes=");
        sb.append(this.stationsTitleRes);
        sb.append(", bssStationsTitleRes=");
        sb.append(this.bssStationsTitleRes);
        sb.append(", carParkingTitleRes=");
        return sb.append(this.carParkingTitleRes).append(")").toString();
    }
}
