/*
 * Feeds the component a context, one Gson, and the mapping from each domain repository interface
 * to its Partners implementation. The module has a constructor parameter, so an instance must be
 * handed to the component builder rather than created by Dagger. Each repository method only
 * narrows its argument to the interface; Dagger builds the Partners class itself. With the
 * Singleton scope, each interface resolves to a single object per component, shared by every view
 * model that asks for it.
 */
package com.garlato.landador.ui.bookticket.core.di

import android.content.Context

import com.google.gson.Gson
import com.garlato.landador.ui.bookticket.data.repository.PartnersBookBasketRepository
import com.garlato.landador.ui.bookticket.data.repository.PartnersBookPaymentRepository
import com.garlato.landador.ui.bookticket.data.repository.PartnersBookServiceRepository
import com.garlato.landador.ui.bookticket.data.repository.PartnersBookShopRepository
import com.garlato.landador.ui.bookticket.data.repository.PartnersBookTicketLoaderRepository
import com.garlato.landador.ui.bookticket.data.repository.PartnersNfcRepository
import com.garlato.landador.ui.bookticket.data.repository.PartnersProfileRepository
import com.garlato.landador.ui.bookticket.data.repository.PartnersTicketRepository
import com.garlato.landador.ui.bookticket.data.repository.PartnersUserRepository
import com.garlato.landador.ui.bookticket.domain.repository.BookBasketRepository
import com.garlato.landador.ui.bookticket.domain.repository.BookPaymentRepository
import com.garlato.landador.ui.bookticket.domain.repository.BookServiceRepository
import com.garlato.landador.ui.bookticket.domain.repository.BookShopRepository
import com.garlato.landador.ui.bookticket.domain.repository.BookTicketLoaderRepository
import com.garlato.landador.ui.bookticket.domain.repository.NfcRepository
import com.garlato.landador.ui.bookticket.domain.repository.ProfileRepository
import com.garlato.landador.ui.bookticket.domain.repository.TicketRepository
import com.garlato.landador.ui.bookticket.domain.repository.UserRepository

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * Use dependency injection
 */
@Module(includes = [ViewModelModule::class])
class BookTicketModule(val context : Context) {
    /**
     * Returns the Context given to the constructor; every Context request in this graph gets that
     * same object.
     */
    @Provides
    @Singleton
    fun provideContext(): Context = context

    /**
     * Scoped, so one Gson instance serves the whole component instead of a new one per injection.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson {
        return Gson()
    }

    /***
     * Partners
     */
    @Provides
    @Singleton
    fun provideBookBasketRepository(partnersBookBasketRepository: PartnersBookBasketRepository): BookBasketRepository = partnersBookBasketRepository
    /**
     * Consumers asking for BookPaymentRepository get PartnersBookPaymentRepository without knowing
     * the concrete type.
     */
    @Provides
    @Singleton
    fun provideBookPaymentRepository(partnersBookPaymentRepository: PartnersBookPaymentRepository): BookPaymentRepository = partnersBookPaymentRepository
    /**
     * Dagger must be able to construct PartnersBookShopRepository, or this graph fails to compile.
     */
    @Provides
    @Singleton
    fun provideBookShopRepository(partnersBookShopRepository : PartnersBookShopRepository) : BookShopRepository = partnersBookShopRepository
    /**
     * Repeated requests for BookTicketLoaderRepository return the same scoped instance within one
     * component.
     */
    @Provides
    @Singleton
    fun provideBookTicketLoaderRepository(partnersBookTicketLoaderRepository: PartnersBookTicketLoaderRepository) : BookTicketLoaderRepository = partnersBookTicketLoaderRepository
    /**
     * Swapping the BookServiceRepository implementation only requires changing the argument type
     * here.
     */
    @Provides
    @Singleton
    fun provideBookServiceRepository(partnersBookServiceRepository: PartnersBookServiceRepository) : BookServiceRepository = partnersBookServiceRepository
    /**
     * Two bindings for NfcRepository in this graph would be a compile-time duplicate-binding
     * error.
     */
    @Provides
    @Singleton
    fun provideNfcRepository(partnersNfcRepository: PartnersNfcRepository) : NfcRepository = partnersNfcRepository
    /**
     * Both the interface and the Partners type are separately injectable; with scoping, each
     * resolves to one instance.
     */
    @Provides
    @Singleton
    fun provideProfileRepository(partnersProfileRepository: PartnersProfileRepository) : ProfileRepository = partnersProfileRepository
    /**
     * TicketRepository consumers share the single scoped PartnersTicketRepository.
     */
    @Provides
    @Singleton
    fun provideTicketRepository(partnersTicketRepository: PartnersTicketRepository) : TicketRepository = partnersTicketRepository
    /**
     * UserRepository is bound the same way as the others: its argument is returned unchanged under
     * the interface type.
     */
    @Provides
    @Singleton
    fun provideUserRepository(partnersUserRepository: PartnersUserRepository) : UserRepository = partnersUserRepository


}
