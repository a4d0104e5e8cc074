package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BaseBookServiceIsBoundCcm

/**
 * Qualanix variant; the bound-state check comes entirely from BaseBookServiceIsBoundCcm.
 */
class BookServiceIsBoundCcm (
    ccmBookSource: CcmBookSource
) : BaseBookServiceIsBoundCcm(ccmBookSource)
