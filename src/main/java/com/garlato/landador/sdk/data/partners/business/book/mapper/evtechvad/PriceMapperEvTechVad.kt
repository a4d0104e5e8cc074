/*
 * Converts an EvTechVad price into the shared Price model by copying the value and wrapping the
 * currency field in a Currency.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.Currency
import com.garlato.landador.sdk.data.partners.business.book.Price
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadPrice
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PriceMapperEvTechVad @Inject constructor(): BaseDataMapper<EvTechVadPrice,Price>() {
    override fun transform(entity: EvTechVadPrice): Price {
        return Price().apply {
            // Only the single currency string is passed to Currency here, whereas the Hermaas
            // price mapper also passes a sign.
            currency = Currency(entity.currency)
            value = entity.value
        }
    }
}
