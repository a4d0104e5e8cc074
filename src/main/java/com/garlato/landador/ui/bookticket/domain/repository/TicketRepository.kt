/*
 * Fetches tickets in a suspending call, online or not as the flag asks, wrapped in a Result.
 */
package com.garlato.landador.ui.bookticket.domain.repository

import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.TicketDomain

interface TicketRepository {
    suspend fun tickets(isRequestOnline: Boolean): Result<TicketDomain>
}
