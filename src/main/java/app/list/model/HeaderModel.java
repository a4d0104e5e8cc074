/*
 * List entry that always has viewType 0, is never clickable, and carries one int nameRes.
 * Equality, hash and text form all depend on nameRes alone.
 */
package app.list.model;

import app.aroundme.RequestFactory;

public final class HeaderModel extends ListItem {
    public final int nameRes;

    public HeaderModel(int nameRes) {
        super(0, false);
        this.nameRes = nameRes;
    }

    @Override
    public final boolean equals(Object o) {
        return this == o || (o instanceof HeaderModel && nameRes == ((HeaderModel) o).nameRes);
    }

    @Override
    public final int hashCode() {
        // Using nameRes itself as the hash is consistent with equals, which compares only nameRes.
        return nameRes;
    }

    @Override
    public final String toString() {
        return RequestFactory.concatWithInt("HeaderModel(nameRes=", this.nameRes, ")");
    }
}
