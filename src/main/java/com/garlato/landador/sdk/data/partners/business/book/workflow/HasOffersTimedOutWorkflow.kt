/*
 * Declares a synchronous yes-or-no query that takes no input.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

interface HasOffersTimedOutWorkflow {
    fun value(): Boolean
}
