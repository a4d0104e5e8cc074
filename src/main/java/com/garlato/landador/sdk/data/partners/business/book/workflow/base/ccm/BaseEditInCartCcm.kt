/*
 * Changes the quantity or start date of a product already in the cart through the CCM book source,
 * then rebuilds local state from the reply the same way adding does. The local cart is cleared and
 * the contracts are mapped to the returned products. The updated fare offer is stored in
 * DataManager and posted on the EventBus.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.EditInCart
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.GetOfferMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.UpdateCartMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.bus.GetOfferAfterChangeInCartEvent
import com.garlato.landador.sdk.data.partners.business.book.workflow.EditInCartWorkflow
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.data.partners.core.buildFailure
import com.garlato.landador.sdk.data.partners.core.manager.CartManager
import com.garlato.landador.sdk.data.partners.core.manager.DataManager
import com.garlato.landador.sdk.engine.toolbox.io.Result

import org.greenrobot.eventbus.EventBus

open class BaseEditInCartCcm(
  protected val ccmBookSource: CcmBookSource,
  protected val getOfferMapperCcm: GetOfferMapperCcm,
  protected val updateCartMapperCcm: UpdateCartMapperCcm
) : EditInCartWorkflow {

  override suspend fun execute(
    params: EditInCart.Params
  ): Result<List<Product>> {
    // DataManager translates a new quantity into the source's quantity id for this product. When
    // newQuantity is null, quantityId stays null and productEdit receives null for it.
    val quantityId = params.newQuantity?.let {
      DataManager.instance.getProductQuantityId(params.id, it)
    }
    val result = ccmBookSource.productEdit(params.id.toInt(), quantityId, params.startDate)
    // Source failures are returned as they are, leaving the local cart and offers untouched.
    if (result.hasFailed()) {
      return buildFailure(result.failure())
    }
    val operations = result.get()
    val productContract = operations.productContract
    val updatedFareOffer = operations.updatedFareOffer
    // A reply with no contracts, no offers, or fewer offers than contracts (for example 2
    // contracts and 1 offer) is rejected with CCM_SVD_RELOAD before any state changes.
    return if (productContract.isNullOrEmpty() || updatedFareOffer.isNullOrEmpty()) {
      buildFailure(ReturnCode.CCM_SVD_RELOAD)
    } else if (updatedFareOffer.size < productContract.size) {
      buildFailure(ReturnCode.CCM_SVD_RELOAD)
    } else {
      // Reached only with a validated reply, so a rejected edit never empties the local cart.
      CartManager.instance.dropLocalCart()
      val updatedProductList = updateCartMapperCcm.transform(productContract)
      val updatedOffer = getOfferMapperCcm.transform(updatedFareOffer)
      DataManager.instance.updateProductList(updatedOffer)
      EventBus.getDefault().post(GetOfferAfterChangeInCartEvent(updatedOffer))
      // Null mapper results are filtered out of the returned products.
      Result.success(updatedProductList.filterNotNull())
    }
  }
}
