/*
 * Creates a new database access object on each invoke, picked by $opcode. 0 gives a LineHistoryDao
 * and any other value an AroundMeCoordinator, both over the same database instance.
 */
package app.aroundme;

import com.garlato.landador.sdk.ui.aroundme.data.database.AroundMeDatabase_Impl;

public final class AroundMeDaoFactory implements kotlin.jvm.functions.Function0<Object> {
    public final int $opcode;
    public final AroundMeDatabase_Impl database;

    public AroundMeDaoFactory(AroundMeDatabase_Impl aroundMeDatabase_Impl, int i) {
        this.$opcode = i;
        this.database = aroundMeDatabase_Impl;
    }

    @Override
    public final Object invoke() {
        switch (this.$opcode) {
            case 0:
                return new LineHistoryDao(this.database);
            default:
                return new AroundMeCoordinator(this.database);
        }
    }
}
