/*
 * Wraps the domain profile's age in a presentation ProfileModel. Age is the only field carried,
 * and it is passed without a default.
 */
package com.garlato.landador.ui.bookticket.presentation.model.mapper

import com.garlato.landador.sdk.engine.toolbox.base.BaseDataMapper
import com.garlato.landador.ui.bookticket.domain.ProfileDomain
import com.garlato.landador.ui.bookticket.presentation.model.ProfileModel

import javax.inject.Inject

class ProfileModelDataMapper @Inject constructor() :
    BaseDataMapper<ProfileDomain, ProfileModel>() {
    public override fun transform(entity: ProfileDomain): ProfileModel =
        ProfileModel(age = entity.age)
}
