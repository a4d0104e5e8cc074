package com.garlato.landador.sdk.ui.journey.data

import app.autocompletion.LineHistoryDaoImpl
import i2.q_2

/**
 * Internal, so only this module can reach the journey DAO.
 */
internal abstract class JourneyDatabase : q_2() {
    abstract val journeyDao: LineHistoryDaoImpl
}
