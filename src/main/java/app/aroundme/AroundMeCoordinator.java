package app.aroundme;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import app.bookmarks.EntityInsertionAdapter;

public final class AroundMeCoordinator {
    public final EntityInsertionAdapter filterState;
    public final EntityInsertionAdapter listState;
    public final EntityInsertionAdapter mapState;
    public final RoomDatabase session;

    /**
     * All three adapters are built up front. Only mapState also receives this coordinator.
     */
    public AroundMeCoordinator(RoomDatabase database) {
        this.session = database;
        this.listState = new EntityInsertionAdapter(13);
        this.mapState = new EntityInsertionAdapter(this, 14);
        this.filterState = new EntityInsertionAdapter(15);
    }

    /**
     * Each call passes a new PoiPreferencesQuery to DBUtil.performBlocking, together with the session and the
     * flags false and true.
     */
    public final void refreshAround() {
        PoiPreferencesQuery preferencesFunction = new PoiPreferencesQuery(24);
        DBUtil.performBlocking(this.session, false, true, preferencesFunction);
    }
}
