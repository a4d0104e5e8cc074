/*
 * Declares a suspending purchase for a user email that yields a Result of BookPaymentDomain.
 */
package com.garlato.landador.ui.bookticket.domain.repository

import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.BookPaymentDomain

interface BookPaymentRepository {
    suspend fun purchase(userEmail: String): Result<BookPaymentDomain>
}
