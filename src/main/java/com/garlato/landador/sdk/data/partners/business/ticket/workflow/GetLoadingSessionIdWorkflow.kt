/*
 * Reads the loading session id and returns it as a plain String, not wrapped in a Result.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow

internal interface GetLoadingSessionIdWorkflow {
    fun value(): String
}
