package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.RemoveFromCart
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.GetOfferMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.UpdateCartMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.bus.GetOfferAfterChangeInCartEvent
import com.garlato.landador.sdk.data.partners.business.book.workflow.RemoveFromCartWorkflow
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmContract
import com.garlato.landador.sdk.data.partners.core.manager.CartManager
import com.garlato.landador.sdk.data.partners.core.manager.DataManager
import com.garlato.landador.sdk.engine.toolbox.io.Result

import org.greenrobot.eventbus.EventBus

open class BaseRemoveFromCartCcm(
    protected val ccmBookSource: CcmBookSource,
    protected val getOfferMapperCcm: GetOfferMapperCcm,
    protected val updateCartMapperCcm: UpdateCartMapperCcm
) : RemoveFromCartWorkflow {

    /**
     * A failure from the source is passed on unchanged. A success is accepted only when the
     * refreshed offers cover every contract. Any other outcome becomes CCM_SVD_RELOAD.
     */
    override suspend fun execute(params: RemoveFromCart.Params): Result<List<Product>> {
        val result =
            ccmBookSource.productRemoveFromCart(params.productId.toInt()) // Try to delete offers from the CCM local cart
        return if (result.hasFailed()) {
            buildFailure(result.failure()) // Map CCM internal failure
        } else {
            val ccmCartOperations = result.get()

            // Go on only when CCM returned contracts, or when the local cart held at most one
            // item. Anything else falls through to the reload failure.
            if (!ccmCartOperations.productContract.isNullOrEmpty() || CartManager.instance.cartItems.size <= 1) {

                if (!ccmCartOperations.updatedFareOffer.isNullOrEmpty()) {
                    val productContract = ccmCartOperations.productContract ?: emptyList()
                    val updatedFareOffer = ccmCartOperations.updatedFareOffer as List<CcmContract>

                    // Check if CCM updated fareOffer list is valid comparing with updated product contract cart
                    if (updatedFareOffer.size < productContract.size)
                        return buildFailure(ReturnCode.CCM_SVD_RELOAD) // CCM updated fareOffer list is not yet valid + must force user to reload

                    // The local cart is dropped only after the size check passes, so a reload
                    // failure leaves it untouched.
                    CartManager.instance.dropLocalCart() // Free the internal cart

                    // Set cart and updated offers from result response
                    val cartItems = updateCartMapperCcm.transform(productContract)
                    val updatedOffers = getOfferMapperCcm.transform(updatedFareOffer)
                    // The product list is updated before the event is posted, so subscribers
                    // reading DataManager see the new offers.
                    DataManager.instance.updateProductList(updatedOffers)
                    EventBus.getDefault().post(GetOfferAfterChangeInCartEvent(updatedOffers))

                    return Result.success(cartItems.filterNotNull())
                }
            }

            // By default, wrong case, must force user to reload
            buildFailure(ReturnCode.CCM_SVD_RELOAD)
        }
    }
}
