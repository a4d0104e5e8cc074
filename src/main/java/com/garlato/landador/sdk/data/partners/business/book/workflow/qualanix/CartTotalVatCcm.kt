package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.PriceMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BaseCartTotalVatCcm

/**
 * Qualanix variant; the VAT total is computed by BaseCartTotalVatCcm using PriceMapperCcm.
 */
class CartTotalVatCcm (priceMapperCcm: PriceMapperCcm) : BaseCartTotalVatCcm(priceMapperCcm)
