/*
 * Loads booking data for an Activity and a loading session id in a suspending call, wrapped in a
 * Result.
 */
package com.garlato.landador.ui.bookticket.domain.repository

import android.app.Activity
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.BookTicketLoaderDomain

interface BookTicketLoaderRepository {
    suspend fun tickets(activity: Activity, loadingSessionId: String): Result<BookTicketLoaderDomain>
}
