package com.garlato.landador.ui.bookticket.presentation.ui.profile.preview

import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseViewModel
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository
import javax.inject.Inject

/**
 * View model dedicated to preview the age to book.
 *
 * @property bookShopRepository is the repository about the book shop.
 */
class ProfilePreviewViewModel @Inject constructor(
        private val bookShopRepository: BookShopRepository) : BookTicketBaseViewModel() {

    /**
     * Resets the book shop.
     */
    fun resetShop() {
        // Called by ProfilePreviewFragment each time its view is created.
        bookShopRepository.reset()
    }
}
