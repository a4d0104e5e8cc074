package app.aroundme;

import app.bookmarks.StatementAdapter;
import app.preferences2.PreferencesFunction;

public final class AroundMeCoordinator {
    public final StatementAdapter filterState;
    public final StatementAdapter listState;
    public final StatementAdapter mapState;
    public final i2.q_2 session;

    /**
     * All three adapters are built up front. Only mapState also receives this coordinator.
     */
    public AroundMeCoordinator(i2.q_2 database) {
        this.session = database;
        this.listState = new StatementAdapter(13);
        this.mapState = new StatementAdapter(this, 14);
        this.filterState = new StatementAdapter(15);
    }

    /**
     * Each call passes a new PreferencesFunction to c7.a_2.D, together with the session and the
     * flags false and true.
     */
    public final void refreshAround() {
        PreferencesFunction preferencesFunction = new PreferencesFunction(24);
        c7.a_2.D(this.session, false, true, preferencesFunction);
    }
}
