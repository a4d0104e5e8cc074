/*
 * Converts a Hermaas purchasing response into the shared Purchasing model by copying its order id
 * and url.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.hermaas

import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasPurchasing
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PurchasingMapperHermaas @Inject constructor(): BaseDataMapper<HermaasPurchasing,Purchasing>() {
    override fun transform(entity: HermaasPurchasing): Purchasing {
        return Purchasing().apply {
            orderId = entity.orderId
            url = entity.url
        }
    }
}
