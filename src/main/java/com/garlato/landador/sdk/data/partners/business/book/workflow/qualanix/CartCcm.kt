package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BaseCartCcm

/**
 * Qualanix variant; cart access comes entirely from BaseCartCcm without overrides.
 */
class CartCcm(ccmBookSource: CcmBookSource) : BaseCartCcm(ccmBookSource)
