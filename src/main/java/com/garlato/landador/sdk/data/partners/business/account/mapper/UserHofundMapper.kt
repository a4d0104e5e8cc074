/*
 * Converts a HofundUser into the SDK's UserInfo, copying id, names, email and attributes.
 * Username, password, newPassword and token are not carried over.
 */
package com.garlato.landador.sdk.data.partners.business.account.mapper

import com.garlato.landador.sdk.data.partners.business.account.UserInfo
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundUser
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserHofundMapper @Inject constructor() :
    BaseDataMapper<HofundUser, UserInfo>() {
    /**
     * Builds a fresh UserInfo on each call and fills it inside apply. Fields with no Hofund
     * counterpart keep UserInfo's own defaults.
     */
    override fun transform(entity: HofundUser): UserInfo {
        return UserInfo().apply {
            id = entity.id
            firstname = entity.firstName
            lastname = entity.lastName
            email = entity.email
            attributes = entity.attributes
        }
    }
}
