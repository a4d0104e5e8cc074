/*
 * Logs the user out through the repository, forwarding its failure unchanged and otherwise
 * returning an empty success, the same flow as the anonymous-account use case.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository
import javax.inject.Inject

class BookPaymentUserLogoutUseCase @Inject constructor(private val userRepository: UserRepository) :
    BaseAsyncUseCase<Void, None>() {

    override suspend fun execute(params: None): Result<Void> {
        val result = userRepository.logout()
        // Any repository result value is discarded, so callers only learn pass or fail.
        return if (result.hasFailed()) {
            Result.fail(result.failure())
        } else {
            Result.success()
        }
    }
}
