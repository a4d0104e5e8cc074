/*
 * Turns a CCM load product result into a CardProduct with the success flag and transaction id.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.mapper

import com.garlato.landador.sdk.data.partners.business.ticket.CardProduct
import com.garlato.landador.sdk.data.partners.core.base.ccm.CcmLoadProduct
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CardProductMapperCcm @Inject constructor() : BaseDataMapper<CcmLoadProduct, CardProduct>() {

    /**
     * When the receipt is null, the transaction id is null while the success flag is still copied.
     */
    override fun transform(entity: CcmLoadProduct) = entity
        .let {
            CardProduct(
                it.isSuccessful,
                it.receipt?.transactionId
            )
        }
}
