package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.GetOfferMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.UpdateCartMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BaseAddToCartCcm

/**
 * Qualanix variant with no overrides; offer lookup and cart update mapping both come from
 * BaseAddToCartCcm.
 */
class AddToCartCcm (
    ccmBookSource: CcmBookSource,
    getOfferMapperCcm: GetOfferMapperCcm,
    updateCartMapperCcm: UpdateCartMapperCcm
) : BaseAddToCartCcm(ccmBookSource, getOfferMapperCcm, updateCartMapperCcm)
