/*
 * Adds no behavior of its own: it only forwards the given HermaasBookSource to
 * BasePaymentBaseUrlHermaas, which supplies the payment base URL.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.knl

import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas.BasePaymentBaseUrlHermaas

class PaymentBaseUrlHermaas(hermaasBookSource: HermaasBookSource) : BasePaymentBaseUrlHermaas(hermaasBookSource)
