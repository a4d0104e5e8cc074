/*
 * Supplies the Hermaas payment base URL workflow by handing its source to
 * BasePaymentBaseUrlHermaas, with no overrides.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow.hellogo

import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.book.workflow.base.hermaas.BasePaymentBaseUrlHermaas

class PaymentBaseUrlHermaas (hermaasBookSource: HermaasBookSource) : BasePaymentBaseUrlHermaas(hermaasBookSource)
