/*
 * Immutable wrapper around one int title value for the places section, with equality, hash and
 * string form taken from that int alone.
 */
package bookmark.config;


public final class BookmarkTabAddressesSections {
    public final int placesTitleRes;

    public BookmarkTabAddressesSections(int placesTitleRes) {
        this.placesTitleRes = placesTitleRes;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BookmarkTabAddressesSections)) {
            return false;
        }
        return this.placesTitleRes == ((BookmarkTabAddressesSections) o).placesTitleRes;
    }

    public final int hashCode() {
        // The hash is the title value itself, so equal instances hash alike.
        return this.placesTitleRes;
    }

    public final String toString() {
        return "BookmarkTabAddressesSections(placesTitleRes=" + this.placesTitleRes + ")";
    }
}
