/*
 * Exposes the payment base URL held by the Hermaas book source as the PaymentBaseUrlWorkflow
 * value.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas

import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.PaymentBaseUrlWorkflow

open class BasePaymentBaseUrlHermaas(
    protected val hermaasBookSource: HermaasBookSource
) : PaymentBaseUrlWorkflow {

    /**
     * The source's value is passed through unchanged, so this may return null.
     */
    override fun value(): String? {
        return hermaasBookSource.paymentBaseUrl
    }
}
