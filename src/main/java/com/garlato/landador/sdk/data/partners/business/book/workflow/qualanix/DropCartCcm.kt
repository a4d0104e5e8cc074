package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BaseDropCartCcm

/**
 * Qualanix variant; cart dropping comes entirely from BaseDropCartCcm without overrides.
 */
class DropCartCcm (ccmBookSource: CcmBookSource) : BaseDropCartCcm(ccmBookSource)
