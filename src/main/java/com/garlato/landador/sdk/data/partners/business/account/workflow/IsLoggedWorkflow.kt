/*
 * Declares one synchronous call without parameters, value(), that answers with a Boolean.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow

interface IsLoggedWorkflow {
    fun value(): Boolean
}
