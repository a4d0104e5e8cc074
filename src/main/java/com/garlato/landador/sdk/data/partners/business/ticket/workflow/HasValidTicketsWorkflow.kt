/*
 * Contract for a synchronous, non-suspending check on whether valid tickets exist.
 */
package com.garlato.landador.sdk.data.partners.business.ticket.workflow

internal interface HasValidTicketsWorkflow {
    fun value(): Boolean
}
