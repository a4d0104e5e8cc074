/*
 * Returns the wrapped CcmBookSource's paymentBaseUrl as this workflow's value, which may be null,
 * read again on each call.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.ccm

import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.PaymentBaseUrlWorkflow

open class BasePaymentBaseUrlCcm(protected val ccmBookSource: CcmBookSource) :
    PaymentBaseUrlWorkflow {

    override fun value(): String? {
        return ccmBookSource.paymentBaseUrl
    }
}
