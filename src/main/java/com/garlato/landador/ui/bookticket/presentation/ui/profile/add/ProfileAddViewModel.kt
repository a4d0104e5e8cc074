/*
 * Adds a profile from a card number and a birthday, and publishes the mapped result as LiveData
 * for the screen to observe. addProfile builds the use case parameters and passes handleFailure
 * and handleProfile to the outcome's done. handleProfile maps the domain object before storing it
 * in result. isUserKnown simply asks the user repository.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.profile.add

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseViewModel
import com.garlato.landador.ui.bookticket.domain.ProfileDomain
import com.garlato.landador.ui.bookticket.domain.interactor.ProfileUseCase
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository
import com.garlato.landador.ui.bookticket.presentation.model.ProfileModel
import com.garlato.landador.ui.bookticket.presentation.model.mapper.ProfileModelDataMapper

import java.util.Date

import javax.inject.Inject

class ProfileAddViewModel @Inject constructor(private val profileUseCase: ProfileUseCase,
                                              private val profileModelDataMapper: ProfileModelDataMapper,
                                              private val userRepository: UserRepository) : BookTicketBaseViewModel() {

    /**
     * Written through value, which LiveData only allows on the main thread; observers receive the
     * presentation model, never the domain object.
     */
    var result: MutableLiveData<ProfileModel> = MutableLiveData()

    fun isUserKnown(): Boolean {
        return this.userRepository.isKnown()
    }

    fun addProfile(cardNumber: String, birthday: Date) {
        val params = ProfileUseCase.Params(cardNumber, birthday)
        // The callback receives the use case outcome, and done routes it to either the inherited
        // handleFailure or handleProfile.
        profileUseCase.invoke(params) {
            it.done(::handleFailure, ::handleProfile)
        }
    }

    @VisibleForTesting
    fun handleProfile(profileDomain: ProfileDomain) {
        result.value = profileModelDataMapper.transform(profileDomain)
    }

    /**
     * Detaches the owner from result as well as from whatever the base class removes, so it stops
     * getting profile updates.
     */
    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        result.removeObservers(owner)
    }
}
