/*
 * Acts as a function over a UserInfo Result and delivers it, with no mapping or error handling, to
 * the callback in the FetchUserInfo params.
 */
package com.garlato.landador.sdk.data.partners

import com.garlato.landador.sdk.data.partners.business.account.UserInfo
import com.garlato.landador.sdk.data.partners.business.account.interactor.FetchUserInfo
import com.garlato.landador.sdk.engine.toolbox.io.Result

internal class FetchUserInfoCallback(private val params: FetchUserInfo.Params) : (Result<UserInfo>) -> Unit {
    override fun invoke(result: Result<UserInfo>) {
        params.callback.onResult(result)
    }
}
