/*
 * Rebuilds the current user's info from a HofundUser object stored under "hofundUser" in the
 * Partners singleton's prefs, and converts it to UserInfo with the injected mapper.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.hofund

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.account.UserInfo
import com.garlato.landador.sdk.data.partners.business.account.mapper.UserHofundMapper
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundUser
import com.garlato.landador.sdk.data.partners.business.account.workflow.UserWorkflow

open class BaseUserHofund(
    protected val userHofundMapper: UserHofundMapper
) : UserWorkflow {

    override fun value(): UserInfo? {
        val userInfoObject: HofundUser? = Partners.getInstance().prefs.getObject(
            "hofundUser",
            HofundUser::class.java
        )

        // When nothing is stored under that key, the method returns null and the mapper is never
        // called.
        return userInfoObject?.let { hofundUser ->
            userHofundMapper.transform(hofundUser)
        }

    }

}
