/*
 * Registers a profile from a card number and birthday by handing both to the injected
 * ProfileRepository, then returns the repository's outcome as a Result of ProfileDomain.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.ProfileDomain
import com.garlato.landador.ui.bookticket.domain.repository.ProfileRepository
import java.util.Date
import javax.inject.Inject

class ProfileUseCase @Inject constructor(private val profileRepository: ProfileRepository) : BaseAsyncUseCase<ProfileDomain, ProfileUseCase.Params>() {

    override suspend fun execute(params: Params): Result<ProfileDomain> {
        val result = profileRepository.addProfile(params.cardNumber, params.birthday)
        // A failed repository result is passed on with its same failure; otherwise its value is
        // wrapped in a new success.
        return if (result.hasFailed()) Result.fail(result.failure()) else Result.success(result.get())
    }

    data class Params(val cardNumber: String, val birthday: Date)

}
