/*
 * Adds a product to the cart through the CCM book source and, when the reply is consistent,
 * rebuilds local state from it. The local cart is cleared, and the returned contracts are mapped
 * into the product list that goes back to the caller. The updated fare offer is mapped, stored in
 * DataManager and broadcast on the EventBus.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.AddToCart
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.GetOfferMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.UpdateCartMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.bus.GetOfferAfterChangeInCartEvent
import com.garlato.landador.sdk.data.partners.business.book.workflow.AddToCartWorkflow
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.manager.CartManager
import com.garlato.landador.sdk.data.partners.core.manager.DataManager
import com.garlato.landador.sdk.engine.toolbox.io.Result

import org.greenrobot.eventbus.EventBus

open class BaseAddToCartCcm(
  protected val ccmBookSource: CcmBookSource,
  protected val getOfferMapperCcm: GetOfferMapperCcm,
  protected val updateCartMapperCcm: UpdateCartMapperCcm
) : AddToCartWorkflow {

  override suspend fun execute(
    params: AddToCart.Params
  ): Result<List<Product>> {
    // Failures from the source are passed straight through via buildFailure, before any local
    // state is touched.
    val result = ccmBookSource.productAddToCart(params.productId.toInt(), params.quantityId, params.startDate)
    if (result.hasFailed()) {
      return buildFailure(result.failure())
    }
    val operations = result.get()
    val productContract = operations.productContract
    val updatedFareOffer = operations.updatedFareOffer
    // Missing or empty contract or offer lists are rejected with CCM_SVD_RELOAD. So is a reply
    // with fewer offers than contracts, such as 3 contracts and 2 offers. In all these cases the
    // local cart stays as it was.
    return if (productContract.isNullOrEmpty() || updatedFareOffer.isNullOrEmpty()) {
      buildFailure(ReturnCode.CCM_SVD_RELOAD)
    } else if (updatedFareOffer.size < productContract.size) {
      buildFailure(ReturnCode.CCM_SVD_RELOAD)
    } else {
      // Reached only after validation passes, so a rejected reply never empties the local cart.
      CartManager.instance.dropLocalCart()
      val updatedProductList = updateCartMapperCcm.transform(productContract)
      val updatedOffer = getOfferMapperCcm.transform(updatedFareOffer)
      DataManager.instance.updateProductList(updatedOffer)
      EventBus.getDefault().post(GetOfferAfterChangeInCartEvent(updatedOffer))
      // Null entries produced by the cart mapper are dropped from the returned list.
      Result.success(updatedProductList.filterNotNull())
    }
  }
}
