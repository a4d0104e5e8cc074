package com.garlato.landador.sdk.ui.aroundme.data.database

import app.aroundme.AroundMeCoordinator
import app.aroundme.LineHistoryDao
import i2.q_2

/**
 * Subclasses must supply both DAO properties; the implementation creates them lazily.
 */
abstract class AroundMeDatabase : q_2() {
    abstract val searchDao: LineHistoryDao
    abstract val favoriteDao: AroundMeCoordinator

}
