/*
 * Declares a synchronous query for a nullable string, so callers must handle null.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

interface PaymentBaseUrlWorkflow {
    fun value(): String?
}
