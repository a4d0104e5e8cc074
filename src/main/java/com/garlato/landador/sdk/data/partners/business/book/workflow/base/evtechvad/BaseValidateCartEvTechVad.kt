/*
 * Validates the local cart against the partner's backend. An empty local cart fails at once.
 * Otherwise the code opens a session, creates a remote cart, adds items to it, validates it, and
 * maps the validation response into CartItem values. Each call runs only if the previous one
 * succeeded, and the first failure is returned as is.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad.CartItemMapperEvTechVad
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.ValidateCartWorkflow
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseValidateCartEvTechVad constructor(
    protected val evTechVadBookSource: EvTechVadBookSource,
    protected val cartItemMapperEvTechVad: CartItemMapperEvTechVad
) : ValidateCartWorkflow {

    override suspend fun execute(): Result<List<CartItem>> {
        // This check runs before any remote call, so an empty cart costs no network traffic and
        // yields EV_TECH_VAD_EMPTY_CART.
        if (evTechVadBookSource.cart.isEmpty()) {
            return buildFailure(ReturnCode.EV_TECH_VAD_EMPTY_CART)
        }
        return validateCart()
    }

    /**
     * The empty-cart check is not repeated here, so code in a subclass that calls this method
     * directly skips it.
     */
    protected suspend fun validateCart(): Result<List<CartItem>> {
        val openSessionResult = evTechVadBookSource.openSession()
        if (openSessionResult.hasFailed()) {
            return buildFailure(openSessionResult.failure())
        }

        val createRemoteCartResult = evTechVadBookSource.createRemoteCart()
        if (createRemoteCartResult.hasFailed()) {
            return buildFailure(createRemoteCartResult.failure())
        }

        val addToRemoteCartResult = evTechVadBookSource.addToRemoteCart(0)
        if (addToRemoteCartResult.hasFailed()) {
            return buildFailure(addToRemoteCartResult.failure())
        }

        // Validation only runs on a remote cart that was created and filled by the steps above.
        val validateRemoteCartResult = evTechVadBookSource.validateRemoteCart()
        if (validateRemoteCartResult.hasFailed()) {
            return buildFailure(validateRemoteCartResult.failure())
        }

        // The validation response, not the local cart, is the source of the returned items.
        return Result.success(
            cartItemMapperEvTechVad.transform(validateRemoteCartResult.get())
        )
    }
}
