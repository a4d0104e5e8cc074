/*
 * Declares a synchronous value() that returns a nullable UserInfo, so callers must handle null.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow

import com.garlato.landador.sdk.data.partners.business.account.UserInfo

interface UserWorkflow {
    fun value(): UserInfo?
}
