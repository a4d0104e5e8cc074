/*
 * Converts a MonCompteUser from the REST source into UserInfo, copying names, email, portal
 * identifiers, account status, courtesy and country.
 */
package com.garlato.landador.sdk.data.partners.business.account.mapper

import com.garlato.landador.sdk.data.partners.business.account.UserInfo
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.rest.MonCompteUser
import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserMonCompteMapper @Inject constructor() :
    BaseDataMapper<MonCompteUser, UserInfo>() {
    override fun transform(entity: MonCompteUser): UserInfo {
        // Unlike the Hofund mapper, this sets no id or attributes, so those fields keep UserInfo's
        // defaults. Code reading id for MonCompte users cannot rely on it.
        return UserInfo().apply {
            firstname = entity.firstname
            lastname = entity.lastname
            email = entity.email
            portalTechnicalId = entity.portalTechnicalId
            portalPersonTechnicalId = entity.portalPersonTechnicalId
            accountStatus = entity.accountStatus
            courtesy = entity.courtesy
            country = entity.country
        }
    }
}
