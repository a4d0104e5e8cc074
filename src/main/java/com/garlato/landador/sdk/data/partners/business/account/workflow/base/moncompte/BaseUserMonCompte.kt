/*
 * Builds the current UserInfo for the MonCompte workflow. When the source holds an in-memory user,
 * that user is mapped. Otherwise a MonCompteUser saved in the source's preferences under a fixed
 * key is mapped, and if none is saved, a new one with blank names. All three branches go through
 * the same mapper.
 */
package com.garlato.landador.sdk.data.partners.business.account.workflow.base.moncompte

import com.garlato.landador.sdk.data.partners.business.account.UserInfo
import com.garlato.landador.sdk.data.partners.business.account.mapper.UserMonCompteMapper
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.rest.MonCompteUser
import com.garlato.landador.sdk.data.partners.business.account.workflow.UserWorkflow

/**
 * The class is open and its fields are protected, so subclasses such as UserMonCompte inherit this
 * lookup and reach the same source and mapper.
 */
open class BaseUserMonCompte(
    protected val monCompteAccountSource: MonCompteAccountSource,
    protected val userMonCompteMapper: UserMonCompteMapper
) : UserWorkflow {

    override fun value(): UserInfo =
        monCompteAccountSource.user?.let {
            userMonCompteMapper.transform(it)
        } ?: run {
            // Falls back to the user stored in preferences, or an empty one
            userMonCompteMapper.transform(
                monCompteAccountSource.prefs.getObject(
                    "sharedPrefsGarlatoUserInfo",
                    MonCompteUser::class.java
                ) ?: MonCompteUser().apply {
                    firstname = ""
                    lastname = ""
                }
            )
        }
}
