/*
 * Asks the user repository to create an anonymous account and reduces the outcome to a valueless
 * Result: a repository failure is forwarded, and any success value is dropped.
 */
package com.garlato.landador.ui.bookticket.domain.interactor

import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.io.None
import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository
import javax.inject.Inject

class BookPaymentUserCreateAnonymousUseCase @Inject constructor(
    private val userRepository: UserRepository
) : BaseAsyncUseCase<Void, None>() {

    override suspend fun execute(params: None): Result<Void> {
        // Takes no input, so None serves only as the parameter type.
        val createAnonymousAccountResult = userRepository.createAnonymousAccount()
        return if (createAnonymousAccountResult.hasFailed()) {
            Result.fail(createAnonymousAccountResult.failure())
        } else {
            Result.success()
        }
    }
}
