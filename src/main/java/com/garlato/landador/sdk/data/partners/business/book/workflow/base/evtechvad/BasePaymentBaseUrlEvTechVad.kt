/*
 * Exposes the book source's payment base URL as this workflow's value; it is read again on every
 * call and may be null.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.evtechvad

import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.PaymentBaseUrlWorkflow

open class BasePaymentBaseUrlEvTechVad constructor(
    protected val evTechVadBookSource: EvTechVadBookSource
) : PaymentBaseUrlWorkflow {

    override fun value(): String? = evTechVadBookSource.paymentBaseUrl
}
