/*
 * Declares the singleton Dagger component that builds its graph from BookTicketModule and the
 * ViewModelModule it includes. Each inject overload is a members-injection method: Dagger
 * generates code that fills the @Inject fields of the declared parameter type. A fragment that is
 * not listed here cannot be injected through this component. Overloads are chosen by the static
 * type of the argument, not by the parameter name.
 */
package com.garlato.landador.ui.bookticket.core.di

import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.presentation.ui.book.basket.BookBasketFragment
import com.garlato.landador.ui.bookticket.presentation.ui.book.payment.BookPaymentFragment
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.BookShopFragment
import com.garlato.landador.ui.bookticket.presentation.ui.book.summary.BookSummaryFragment
import com.garlato.landador.ui.bookticket.presentation.ui.book.ticket.BookTicketLoaderFragment
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.error.NfcErrorFragment
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.installation.NfcInstallationFragment
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.preinstallation.NfcPreInstallationFragment
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.welcome.NfcWelcomeFragment
import com.garlato.landador.ui.bookticket.presentation.ui.profile.add.ProfileAddFragment
import com.garlato.landador.ui.bookticket.presentation.ui.profile.authentication.ProfileAuthenticationFragment
import com.garlato.landador.ui.bookticket.presentation.ui.profile.preview.ProfilePreviewFragment
import com.garlato.landador.ui.bookticket.presentation.ui.ticket.TicketListFragment

import dagger.Component

import javax.inject.Singleton

/**
 * Singleton-scoped bindings are shared within one component instance only. A second component
 * built from a new module gets its own repositories and Gson.
 */
@Singleton
@Component(modules = [BookTicketModule::class])
interface BookTicketComponent {
    /** Inject Fragment **/
    // List
    fun inject(ticketListFragment: TicketListFragment)

    // Book
    fun inject(bookBasketFragment: BookBasketFragment)
    /**
     * Fields declared on a subclass of the parameter type are not filled, because injection
     * follows the declared type.
     */
    fun inject(bookSummaryFragment: BookSummaryFragment)
    fun inject(bookShopFragment: BookShopFragment)
    fun inject(bookPaymentFragment: BookPaymentFragment)
    /**
     * The parameter is named bookTicketFragment, but the overload takes BookTicketLoaderFragment,
     * and only the type selects it.
     */
    fun inject(bookTicketFragment: BookTicketLoaderFragment)

    // NFC
    fun inject(nfcInstallationFragment: NfcInstallationFragment)
    /**
     * Every fragment type needs its own overload. A missing overload fails at compile time,
     * because no inject method accepts that type.
     */
    fun inject(nfcPreInstallationFragment: NfcPreInstallationFragment)
    fun inject(nfcWelcomeFragment: NfcWelcomeFragment)
    fun inject(nfcErrorFragment: NfcErrorFragment)

    // Profile
    fun inject(profileAddFragment: ProfileAddFragment)
    /**
     * Fragments whose view models have no entry in ViewModelModule can still be injected here with
     * any other binding in the graph.
     */
    fun inject(profilePreviewFragment: ProfilePreviewFragment)
    fun inject(profileAuthenticationFragment: ProfileAuthenticationFragment)

    /** Inject Core (BookTicketUI)**/
    fun inject(bookTicketUI: BookTicketUI)
}
