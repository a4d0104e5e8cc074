package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.ValidateCartWorkflow
import com.garlato.landador.sdk.data.partners.core.manager.CartManager
import com.garlato.landador.sdk.engine.toolbox.io.Result

/**
 *    In this workflow we just return current cartItems.
 **/

open class BaseValidateCartCcm(protected val ccmBookSource: CcmBookSource) : ValidateCartWorkflow {

    /**
     * Always succeeds and never calls CCM. An empty local cart yields an empty list rather than a
     * failure.
     */
    override suspend fun execute(): Result<List<CartItem>> {
        // Assume that there is nothing to do
        return Result.success(CartManager.instance.cartItems)
    }
}
