package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.GetOfferMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.mapper.ccm.UpdateCartMapperCcm
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BaseEditInCartCcm

/**
 * Qualanix variant with no overrides; it takes the same collaborators as AddToCartCcm, and all
 * editing logic is in BaseEditInCartCcm.
 */
class EditInCartCcm (
    ccmBookSource: CcmBookSource,
    getOfferMapperCcm: GetOfferMapperCcm,
    updateCartMapperCcm: UpdateCartMapperCcm
) : BaseEditInCartCcm(ccmBookSource, getOfferMapperCcm, updateCartMapperCcm)
