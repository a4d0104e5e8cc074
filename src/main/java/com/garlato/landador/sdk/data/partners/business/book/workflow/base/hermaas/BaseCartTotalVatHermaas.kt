/*
 * Reads the cart VAT total kept by the Hermaas book source and maps it to a domain Price, or
 * yields null while the source holds no VAT total.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas

import com.garlato.landador.sdk.data.partners.business.book.Price
import com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas.PriceMapperHermaas
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasPrice
import com.garlato.landador.sdk.data.partners.business.book.workflow.CartTotalVatWorkflow

open class BaseCartTotalVatHermaas(
  protected val hermaasBookSource: HermaasBookSource,
  protected val priceMapperHermaas: PriceMapperHermaas
) : CartTotalVatWorkflow {

  override fun value(): Price? {
    return if (hermaasBookSource.cartTotalVat != null) {
      // The cast gives the mapper the non-null HermaasPrice it takes; a missing VAT gives null,
      // never a zero price.
      priceMapperHermaas.transform(hermaasBookSource.cartTotalVat as HermaasPrice)
    } else {
      null
    }
  }
}
