/*
 * Adds a product to the EvTech Vad cart through the book source and reports only whether the call
 * worked, returning no product list even on success.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.AddToCart
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.AddToCartWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseAddToCartEvTechVad(
    protected val evTechVadBookSource: EvTechVadBookSource
) : AddToCartWorkflow {

    /**
     * The quantity in the parameters must hold an Int at runtime, because the explicit cast throws
     * for any other type.
     */
    override suspend fun execute(params: AddToCart.Params): Result<List<Product>> {
        // Add product(s) to the EvTech Vad cart
        evTechVadBookSource.addToCart(
            params.productId,
            params.quantityToAdd as Int
        ).run {
            // A failed source call becomes a failure result that carries the source's own failure;
            // on success the cart is not read back here.
            return if (hasFailed()) buildFailure(failure()) // EvTech with internal failure
            else Result.success() // No change
        }
    }
}
