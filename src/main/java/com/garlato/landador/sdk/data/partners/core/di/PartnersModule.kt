/*
 * Supplies the shared objects for PartnersComponent: the Context it was built with, a Gson
 * instance, and an OkHttpClient whose logging level follows the app's debuggable flag, all scoped
 * to one component. It also exposes the account, book, NFC and ticket source implementations under
 * the BaseSource type. Each of those providers returns the instance Dagger passes in, unchanged.
 */
package com.garlato.landador.sdk.data.partners.core.di

import android.content.Context
import android.content.pm.ApplicationInfo

import com.google.gson.Gson
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.core.base.BaseSource

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Because of the Context constructor parameter, Dagger cannot create this module itself, so
 * callers pass an instance to the component builder.
 */
@Module
class PartnersModule(
        private val context: Context
) {

    /**
     * Every request for Context gets the same object that was given to the constructor.
     */
    @Singleton
    @Provides
    fun providesContext(): Context {
        return context
    }

    /**
     * Uses the default Gson configuration, with one instance per component shared by every
     * consumer.
     */
    @Singleton
    @Provides
    fun provideGson(): Gson {
        return Gson()
    }

    @Singleton
    @Provides
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // Bitwise test on the flags of the app that owns this context. FLAG_DEBUGGABLE is bit
            // 0x2, so flags of 0x3 give 0x2, which is nonzero and selects BODY, logging headers
            // and bodies. A build without that bit gives 0 and selects NONE.
            level = if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }
    }

    @Singleton
    @Provides
    fun provideOkHttpClient(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
        // Added with addInterceptor, so logging runs once per call at application level. As a
        // singleton, this one client and its connection pool are shared by all users of the
        // component.
        return OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build()
    }

    // Account sources

    @Singleton
    @Provides
    internal fun provideHofundAccountSource(hofundAccountSource: HofundAccountSource): BaseSource {
        // Returns the argument as is, and @Singleton caches this BaseSource result per component.
        return hofundAccountSource
    }

    @Singleton
    @Provides
    internal fun provideMonCompteAccountSource(monCompteAccountSource: MonCompteAccountSource): BaseSource {
        return monCompteAccountSource
    }

    // Book sources

    @Singleton
    @Provides
    internal fun provideCcmBookSource(ccmBookSource: CcmBookSource): BaseSource {
        return ccmBookSource
    }

    @Singleton
    @Provides
    internal fun provideEvTechVadBookSource(evTechVadBookSource: EvTechVadBookSource): BaseSource {
        return evTechVadBookSource
    }

    @Singleton
    @Provides
    internal fun provideHermaasBookSource(hermaasBookSource: HermaasBookSource): BaseSource {
        return hermaasBookSource
    }

    // NFC sources

    @Singleton
    @Provides
    internal fun provideMelrodexNfcSource(nfcLibNfcSource: NfcLibNfcSource): BaseSource {
        // The method name differs from the class it returns. Dagger goes by the parameter and
        // return types, not the method name.
        return nfcLibNfcSource
    }

    // Ticket sources

    @Singleton
    @Provides
    internal fun provideCcmTicketSource(ccmTicketSource: CcmTicketSource): BaseSource {
        // Same upcast pattern as the book sources: the concrete ticket source is handed back
        // unchanged as a BaseSource.
        return ccmTicketSource
    }

    @Singleton
    @Provides
    internal fun provideJustrideTicketSource(justrideTicketSource: JustrideTicketSource): BaseSource {
        return justrideTicketSource
    }

}
