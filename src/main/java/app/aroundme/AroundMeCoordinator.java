/*
 * Writes to the points-of-interest preferences table through Room's blocking helper, and keeps
 * three insertion adapters tied to the same database owner. Each method builds its work as a block
 * that Room runs on a connection it supplies. Each call blocks the calling thread until that work
 * finishes.
 */
package app.aroundme;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;
import app.bookmarks.EntityInsertionAdapter;

public final class AroundMeCoordinator {
    public final EntityInsertionAdapter filterState;
    public final EntityInsertionAdapter listState;
    public final EntityInsertionAdapter mapState;
    public final RoomDatabase roomDatabase;

    public AroundMeCoordinator(RoomDatabase database) {
        this.roomDatabase = database;
        this.listState = new EntityInsertionAdapter(13);
        this.mapState = new EntityInsertionAdapter(this, 14);
        this.filterState = new EntityInsertionAdapter(15);
    }

    /**
     * Each call passes a new PoiPreferencesQuery to DBUtil.performBlocking, together with the database and the
     * flags false and true.
     */
    public final void clearPoiSubcategoryTypes() {
        DBUtil.performBlocking(this.roomDatabase, false, true, new PoiPreferencesQuery(24));
    }

    /** Marks the point-of-interest subcategory of this name as selected or not. */
    public final void updateSelected(String nameResName, boolean selected) {
        // With Room's DBUtil, false and true ask for a writable connection inside a transaction;
        // the block must return a value, so it returns null.
        DBUtil.performBlocking(this.roomDatabase, false, true, connection -> {
            SQLiteStatement statement = connection.prepare("UPDATE preferences_poi_subcategory SET selected = ? WHERE name_res_name = ?");
            try {
                // SQLite has no boolean column, so true is stored as 1 and false as 0; every row
                // with this name is updated, and a name with no match changes nothing and raises
                // no error.
                statement.bindLong(1, selected ? 1 : 0);
                statement.bindText(2, nameResName);
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }
}
