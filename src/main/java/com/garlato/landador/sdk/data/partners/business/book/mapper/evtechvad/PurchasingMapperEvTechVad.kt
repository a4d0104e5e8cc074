/*
 * Wraps a plain string from EvTechVad as the url of a Purchasing result, without setting an order
 * id.
 */
package com.garlato.landador.sdk.data.partners.business.book.mapper.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PurchasingMapperEvTechVad @Inject constructor(): BaseDataMapper<String, Purchasing>() {

    override fun transform(entity: String): Purchasing {
        return Purchasing().apply {
            url = entity
        }
    }
}
