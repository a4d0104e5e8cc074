/*
 * Downloads a remote profile for the current Partners user and the given card number, then builds
 * a ProfileDomain from the birthday through the injected mapper. It follows the same
 * awaitCallback-and-Result pattern as the NFC repository.
 */
package com.garlato.landador.ui.bookticket.data.repository

import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.DownloadRemoteProfile
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.sdk.engine.toolbox.io.awaitCallback
import com.garlato.landador.ui.bookticket.core.exception.NoUserFailure
import com.garlato.landador.ui.bookticket.data.mapper.ProfileDomainDataMapper
import com.garlato.landador.ui.bookticket.domain.ProfileDomain
import com.garlato.landador.ui.bookticket.domain.repository.ProfileRepository

import java.util.Date

import javax.inject.Inject

class PartnersProfileRepository @Inject constructor(private val profileDomainDataMapper: ProfileDomainDataMapper) : ProfileRepository {

    override suspend fun addProfile(cardNumber: String, birthday: Date): Result<ProfileDomain> {
        // With no current user, this fails with NoUserFailure and no download is attempted.
        val user = Partners.getInstance().user() ?: return Result.fail(NoUserFailure())
        // Missing user fields are sent as empty strings rather than causing a failure.
        val params = DownloadRemoteProfile.Params(
            user.portalTechnicalId ?: "",
            user.firstname ?: "",
            user.lastname ?: "",
            birthday,
            user.email ?: "",
            cardNumber
        )
        val result = awaitCallback<Void> {
            params.attach(it)
            Partners.getInstance().downloadRemoteProfile(params)
        }
        if (result.hasFailed()) {
            return Result.fail(result.failure())
        }
        // The payload is Void, so the returned profile comes only from mapping the supplied
        // birthday. Nothing from the download response is used.
        return Result.success(profileDomainDataMapper.transform(birthday))
    }
}
