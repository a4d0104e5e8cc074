/*
 * Gives the profile authentication screen one query, whether the user repository already knows the
 * user, which decides between redirecting and showing login options.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.profile.authentication

import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseViewModel
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository

import javax.inject.Inject

class ProfileAuthenticationViewModel @Inject constructor(private val userRepository: UserRepository) : BookTicketBaseViewModel() {
    fun isUserKnown(): Boolean {
        return this.userRepository.isKnown()
    }

}
