package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BaseBindBookServiceCcm

/**
 * Qualanix variant; binding behaviour comes entirely from BaseBindBookServiceCcm.
 */
class BindBookServiceCcm (ccmBookSource: CcmBookSource) : BaseBindBookServiceCcm(ccmBookSource)
