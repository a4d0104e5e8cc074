/*
 * Subclasses BaseValidateCartCcm with no body, only forwarding the book source to the base
 * constructor.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BaseValidateCartCcm

internal class ValidateCartCcm(
    ccmBookSource: CcmBookSource
): BaseValidateCartCcm(ccmBookSource)
