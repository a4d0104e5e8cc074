/*
 * Clears the shop data held in the shared singleton managers by dropping the local offers from
 * DataManager and then the local cart from CartManager.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.ResetShopDataWorkflow
import com.garlato.landador.sdk.data.partners.core.manager.CartManager
import com.garlato.landador.sdk.data.partners.core.manager.DataManager

open class BaseResetShopDataCcm(internal var ccmBookSource: CcmBookSource) : ResetShopDataWorkflow {

    /**
     * Runs synchronously and returns nothing, so both drops have been made by the time it returns.
     */
    override fun execute() {
        DataManager.instance.dropLocalOffers()
        CartManager.instance.dropLocalCart()
    }
}
