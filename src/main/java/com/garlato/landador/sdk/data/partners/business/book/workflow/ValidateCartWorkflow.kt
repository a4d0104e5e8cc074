/*
 * Declares a suspending call with no parameters that returns a list of CartItem, or a failure, in
 * a Result.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface ValidateCartWorkflow {
    suspend fun execute(): Result<List<CartItem>>
}
