/*
 * Fetches the fare offer list through CcmBookSource, maps it into products and keeps them in the
 * shared DataManager singleton, so later calls return that cached list unless a reload is forced.
 * A fresh load also refreshes the shop timeout on the source and empties the local cart held by
 * CartManager. Source failures are passed on through buildFailure, and nothing is cached then.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.GetOfferMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.GetOffersWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmFareOffer
import com.garlato.landador.sdk.data.partners.core.manager.CartManager
import com.garlato.landador.sdk.data.partners.core.manager.DataManager
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseGetOffersCcm(
    protected val ccmBookSource: CcmBookSource,
    protected val getOfferMapperCcm: GetOfferMapperCcm
) : GetOffersWorkflow {

    /**
     * The cache is used only when it holds at least one product, so an empty cached list always
     * triggers a fetch even with forceLoad false.
     */
    override suspend fun execute(params: GetOffers.Params):
            Result<List<Product>> {

        // Reuse the cached offers unless a reload is forced
        if (DataManager.instance.productList.isNotEmpty()
            && !params.forceLoad
        ) {
            return Result.success(DataManager.instance.productList)
        }

        val result: Result<CcmFareOffer> = ccmBookSource
            .productGetFareOfferList(
                params.userId, params.inAdaptedToCard
            )

        // On failure the method returns before the timeout, the cache or the cart is touched.
        if (result.hasFailed()) {
            return buildFailure(result.failure())
        }

        // The shop timeout is set only after a successful fetch and before mapping.
        ccmBookSource.setShopTimeout()

        val productList = getOfferMapperCcm.transform(
            result.get().productContract
        )

        DataManager.instance.productList = productList as ArrayList<Product>
        // Every fresh load empties the local cart, while a cached return leaves it as it was.
        CartManager.instance.dropLocalCart()

        return Result.success(productList)
    }
}
