/*
 * Converts a Hermaas price into the shared Price model, building a Currency from both the ISO code
 * and the sign of the source currency.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas

import com.garlato.landador.sdk.data.partners.business.book.Currency
import com.garlato.landador.sdk.data.partners.business.book.Price
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasPrice
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PriceMapperHermaas @Inject constructor(): BaseDataMapper<HermaasPrice,Price>() {
    override fun transform(entity: HermaasPrice): Price {
        return Price().apply {
            currency = Currency(entity.currency.isoCode,entity.currency.sign)
            value = entity.value
        }
    }
}
