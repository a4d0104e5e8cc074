/*
 * Binds ViewModelFactory as the ViewModelProvider.Factory and adds selected view models to a
 * Dagger multibound map keyed by their class through ViewModelKey. Each @IntoMap entry contributes
 * one provider to that map. A view model with no entry here has no key in the map. Because these
 * are @Binds methods, no module instance or method body is needed; Dagger aliases the concrete
 * type to ViewModel.
 */
package com.garlato.landador.ui.bookticket.core.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garlato.landador.sdk.engine.design.di.ViewModelFactory
import com.garlato.landador.sdk.engine.design.di.ViewModelKey
import com.garlato.landador.ui.bookticket.presentation.ui.book.payment.BookPaymentViewModel
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.BookShopViewModel
import com.garlato.landador.ui.bookticket.presentation.ui.book.ticket.BookTicketLoaderViewModel
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.error.NfcErrorViewModel
import com.garlato.landador.ui.bookticket.presentation.ui.profile.add.ProfileAddViewModel
import com.garlato.landador.ui.bookticket.presentation.ui.profile.authentication.ProfileAuthenticationViewModel
import com.garlato.landador.ui.bookticket.presentation.ui.ticket.TicketListViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * A reference to our ViewModelFactory for injecting into the viewModels
     */
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * All view models bound in this module
     * Note: Make sure that it's init code *DOES NOT* reference other view models in it's
     * constructor or else it would be a cycle of dependencies that dagger will fail to build
     */

    @Binds
    @IntoMap
    @ViewModelKey(BookPaymentViewModel::class)
    abstract fun bindsBookPaymentViewModel(bookPaymentViewModel: BookPaymentViewModel): ViewModel

    /**
     * A ViewModelKey may appear only once in the map; a duplicate key fails the build.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BookShopViewModel::class)
    abstract fun bindsBookShopViewModel(bookShopViewModel: BookShopViewModel): ViewModel

    /**
     * The method name mentions BookTicketViewModel, but the map entry is keyed by
     * BookTicketLoaderViewModel, the annotated class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BookTicketLoaderViewModel::class)
    abstract fun bindsBookTicketViewModel(bookTicketLoaderViewModel: BookTicketLoaderViewModel): ViewModel

    /**
     * Keyed by TicketListViewModel, so a lookup by that class yields this binding despite the
     * shorter method name.
     */
    @Binds
    @IntoMap
    @ViewModelKey(TicketListViewModel::class)
    abstract fun bindsTicketViewModel(ticketListViewModel: TicketListViewModel): ViewModel


    /**
     * Dagger must be able to construct NfcErrorViewModel; its dependencies come from
     * BookTicketModule.
     */
    @Binds
    @IntoMap
    @ViewModelKey(NfcErrorViewModel::class)
    abstract fun bindsNfcErrorViewModel(nfcErrorViewModel: NfcErrorViewModel): ViewModel


    /**
     * Each call that looks up this key gets a binding for ProfileAddViewModel; the view model is
     * not scoped here.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ProfileAddViewModel::class)
    abstract fun bindsProfileAddViewModel(profileAddViewModel: ProfileAddViewModel): ViewModel


    /**
     * Same pattern as the others: the concrete type is aliased to ViewModel and stored under its
     * own class key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ProfileAuthenticationViewModel::class)
    abstract fun bindsProfileAuthenticationViewModel(profileAuthenticationViewModel: ProfileAuthenticationViewModel): ViewModel
}
