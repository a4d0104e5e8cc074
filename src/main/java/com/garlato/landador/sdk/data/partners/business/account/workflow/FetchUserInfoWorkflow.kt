/*
 * Contract for fetching user info as a suspend call, with the outcome wrapped in a Result of
 * UserInfo.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow

import com.garlato.landador.sdk.data.partners.business.account.UserInfo
import com.garlato.landador.sdk.data.partners.business.account.interactor.FetchUserInfo
import com.garlato.landador.sdk.engine.toolbox.io.Result

interface FetchUserInfoWorkflow {
    suspend fun execute(params: FetchUserInfo.Params): Result<UserInfo>
}
