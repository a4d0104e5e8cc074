/*
 * Contract that reports the anonymous state synchronously, without suspending.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow

interface IsAnonymousWorkflow {
    fun value(): Boolean
}
