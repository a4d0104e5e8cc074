package com.garlato.landador.sdk.data.partners.business.book.mapper.ccm

import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmPurchasing
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Mapper to transform CCM Purchasing contract to the contract-user
 */
@Singleton
class PurchasingMapperCcm @Inject constructor() : BaseDataMapper<CcmPurchasing, Purchasing>() {

    /**
     * Transform the payment response to contract-user payment
     *
     * @param entity     purchasing ccm contract input
     * @return           purchasing result
     */
    override fun transform(entity: CcmPurchasing): Purchasing {
        val purchasingResult = Purchasing()
        // Only the payment URL and loading session id are carried over; other Purchasing fields
        // keep their defaults.
        purchasingResult.url = entity.paymentUrl
        purchasingResult.loadingSessionId = entity.loadingSessionId
        return purchasingResult
    }
}
