/*
 * Loads one product's details from CcmBookSource by id, maps them into a Product and stores that
 * product in DataManager's productCache. A failed request returns before the mapper or the cache
 * is touched.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.OfferDetails
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.OfferDetailsMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.OfferDetailsWorkflow
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmProductDetails
import com.garlato.landador.sdk.data.partners.core.manager.DataManager
import com.garlato.landador.sdk.engine.toolbox.io.Result

open class BaseOfferDetailsCcm(
    protected val ccmBookSource: CcmBookSource,
    protected val offerDetailsMapperCcm: OfferDetailsMapperCcm
) : OfferDetailsWorkflow {

    override suspend fun execute(params: OfferDetails.Params):
            Result<Product> {

        val result: Result<CcmProductDetails> = ccmBookSource.productDetails(params.productId.toInt())
        if (result.hasFailed()) {
            return buildFailure(result.failure())
        }

        // The mapper holds the product code as state, so it is set before transform runs on this
        // result.
        offerDetailsMapperCcm.codeProduct = params.productId
        val product = offerDetailsMapperCcm.transform(result.get()) as Product
        // The cache key is the mapped product's codeProduct as a string, and an entry already
        // under that key is replaced.
        DataManager.instance.productCache[product.codeProduct.toString()] = product

        return Result.success(product)
    }
}
