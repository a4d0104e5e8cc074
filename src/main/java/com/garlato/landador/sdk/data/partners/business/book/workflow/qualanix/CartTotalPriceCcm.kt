package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PriceMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BaseCartTotalPriceCcm

/**
 * Qualanix variant; the total is computed by BaseCartTotalPriceCcm using PriceMapperCcm.
 */
class CartTotalPriceCcm (priceMapperCcm: PriceMapperCcm) : BaseCartTotalPriceCcm(priceMapperCcm)
