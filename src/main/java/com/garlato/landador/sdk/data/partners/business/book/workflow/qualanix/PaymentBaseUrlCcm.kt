/*
 * Subclasses BasePaymentBaseUrlCcm with no body, only forwarding the book source to the base
 * constructor.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.qualanix

import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm.BasePaymentBaseUrlCcm

internal class PaymentBaseUrlCcm(
    ccmBookSource: CcmBookSource
) : BasePaymentBaseUrlCcm(ccmBookSource)
