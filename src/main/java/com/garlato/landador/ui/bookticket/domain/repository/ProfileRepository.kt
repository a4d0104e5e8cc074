/*
 * Declares a suspending call that adds a profile from a card number and birthday and returns a
 * Result.
 */
package com.garlato.landador.ui.bookticket.domain.repository

import com.garlato.landador.sdk.engine.toolbox.io.Result
import com.garlato.landador.ui.bookticket.domain.ProfileDomain
import java.util.Date

interface ProfileRepository {
    suspend fun addProfile(cardNumber: String, birthday: Date): Result<ProfileDomain>
}
