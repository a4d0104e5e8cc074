/*
 * Checks that the cart held by the Hermaas book source has items. If it does, the items are mapped
 * to CartItem objects with the Hermaas cart item mapper; no parameters are taken.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas

import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.CartItemMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.ValidateCartWorkflow
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseValidateCartHermaas(
    protected val hermaasBookSource: HermaasBookSource,
    protected val cartItemMapperHermaas: CartItemMapperHermaas
) : ValidateCartWorkflow {

    override suspend fun execute(): Result<List<CartItem>> {

        // An empty cart is reported as the HERMAAS_EMPTY_CART failure rather than as a success
        // with an empty list.
        if (hermaasBookSource.cart.isEmpty()) return buildFailure(ReturnCode.HERMAAS_EMPTY_CART)

        // The cart is read from the source a second time here and handed whole to the mapper.
        return Result.success(cartItemMapperHermaas.transform(hermaasBookSource.cart))
    }
}
