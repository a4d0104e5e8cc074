/*
 * Configures and then fronts four modules: account, book, NFC and ticket. loadConfigurationFile
 * decrypts an asset holding JSON, reads the customer token and each module's env string, and
 * stores one provider configuration per module through private setup functions. init then builds
 * the Dagger graph, injects the provider sources and starts only the source whose configuration
 * name matches each module. After init, each public operation checks isInit, casts the module's
 * stored configuration and runs a newly built interactor, with async results going to a handler
 * built from the caller's params. The required order is getInstance, loadConfigurationFile, init,
 * then operations.
 */
package com.garlato.landador.sdk.data.partners

import android.app.Application
import android.content.Context
import com.google.gson.Gson
import com.valratix.mobi.R
import com.garlato.landador.sdk.data.partners.business.account.UserInfo
import com.garlato.landador.sdk.data.partners.business.account.interactor.AccountProviderUrl
import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate
import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.data.partners.business.account.interactor.FetchUserInfo
import com.garlato.landador.sdk.data.partners.business.account.interactor.IsAnonymous
import com.garlato.landador.sdk.data.partners.business.account.interactor.IsLogged
import com.garlato.landador.sdk.data.partners.business.account.interactor.Logout
import com.garlato.landador.sdk.data.partners.business.account.interactor.ResetPassword
import com.garlato.landador.sdk.data.partners.business.account.interactor.SetOldAccount
import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdateInfo
import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdatePassword
import com.garlato.landador.sdk.data.partners.business.account.interactor.User
import com.garlato.landador.sdk.data.partners.business.account.source.hofund.HofundAccountSource
import com.garlato.landador.sdk.data.partners.business.account.source.moncompte.MonCompteAccountSource
import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.Payment
import com.garlato.landador.sdk.data.partners.business.book.Price
import com.garlato.landador.sdk.data.partners.business.book.interactor.AddToCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.BindBookService
import com.garlato.landador.sdk.data.partners.business.book.interactor.BookServiceIsBound
import com.garlato.landador.sdk.data.partners.business.book.interactor.Cart
import com.garlato.landador.sdk.data.partners.business.book.interactor.CartTotalPrice
import com.garlato.landador.sdk.data.partners.business.book.interactor.CartTotalVat
import com.garlato.landador.sdk.data.partners.business.book.interactor.DropCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.EditInCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOrders
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetTicketPrices
import com.garlato.landador.sdk.data.partners.business.book.interactor.HasOffersTimedOut
import com.garlato.landador.sdk.data.partners.business.book.interactor.OfferDetails
import com.garlato.landador.sdk.data.partners.business.book.interactor.PaymentBaseUrl
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase
import com.garlato.landador.sdk.data.partners.business.book.interactor.RemoveFromCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.ResetShopData
import com.garlato.landador.sdk.data.partners.business.book.interactor.UnbindBookService
import com.garlato.landador.sdk.data.partners.business.book.interactor.ValidateCart
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.CcmBookSource
import com.garlato.landador.sdk.data.partners.business.book.source.evtechvad.EvTechVadBookSource
import com.garlato.landador.sdk.data.partners.business.book.source.hermaas.HermaasBookSource
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.BindNfcService
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.CheckEligibility
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.InstallCardlet
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsCardletInstalled
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsNfcAgentInstalled
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsNfcEnabled
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.OpenStore
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.PrepareCardletInstallation
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.RegisterInstallBroadcast
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.ShouldCheckEligibility
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.UnbindNfcService
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.UnregisterInstallBroadcast
import com.garlato.landador.sdk.data.partners.business.nfc.source.nfclib.NfcLibNfcSource
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.DownloadRemoteProfile
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.FetchWalletContents
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardContent
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardInformation
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetLoadingSessionId
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetSeTarget
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.HasValidTickets
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.RemoveLoadingSessionId
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SetLoadingSessionId
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.ShowWallet
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SyncWallet
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.UploadProductIntoSe
import com.garlato.landador.sdk.data.partners.business.ticket.source.ccm.CcmTicketSource
import com.garlato.landador.sdk.data.partners.business.ticket.source.justride.JustrideTicketSource
import com.garlato.landador.sdk.data.partners.core.AlreadyInitException
import com.garlato.landador.sdk.data.partners.core.ExistingConfigurationException
import com.garlato.landador.sdk.data.partners.core.ExistingConfigurationFileException
import com.garlato.landador.sdk.data.partners.core.IllegalConfigurationFile
import com.garlato.landador.sdk.data.partners.core.IllegalConfigurationFileValueException
import com.garlato.landador.sdk.data.partners.core.MissingCustomerException
import com.garlato.landador.sdk.data.partners.core.NotConfiguredException
import com.garlato.landador.sdk.data.partners.core.UnknownCustomerException
import com.garlato.landador.sdk.data.partners.core.configuration.BookConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.ConfigurationFile
import com.garlato.landador.sdk.data.partners.core.configuration.EvTechVadConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HofundConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.JustrideConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.MonCompteConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.NfcLibConfiguration
import com.garlato.landador.sdk.data.partners.core.di.DaggerPartnersComponent
import com.garlato.landador.sdk.data.partners.core.di.PartnersComponent
import com.garlato.landador.sdk.data.partners.core.di.PartnersModule
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.base.BaseAsyncUseCase
import com.garlato.landador.sdk.engine.toolbox.preference.Preferences
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject

/**
 * Holds the shared configuration state for all modules. The constructor is private, so instances
 * come only from getInstance, which keeps a single instance until resetInstance drops it.
 */
class Partners private constructor() {
    /**
     * Customer token, empty until loadConfigurationFile reads it from the file. Every private
     * setup function rejects a blank value with MissingCustomerException. They also match it
     * lowercased with Locale.ROOT, so the token's case in the file does not matter.
     */
    var customer = ""
        private set
    /**
     * Becomes true only as the last step of init. Once true, every configuration path throws
     * AlreadyInitException and the module operations stop throwing NotConfiguredException.
     */
    private var isInit = false
    /**
     * Set at the very start of loadConfigurationFile, before the file name is even checked, so a
     * rejected name still marks a file load as begun.
     */
    private var loadConfigFile = false
    /**
     * Turns true as soon as any module setup function runs. loadConfigurationFile throws
     * ExistingConfigurationException when it is already true, so a second file load after one that
     * configured a module is refused.
     */
    private var manualConfig = false
    /**
     * Per-module configurations, each null until its section is loaded. init dispatches on their
     * name, and every operation of a module casts its configuration to Configuration, so a module
     * left null makes all of its operations throw on that cast.
     */
    private var accountConfiguration: Configuration? = null
    private var bookConfiguration: Configuration? = null
    private var nfcConfiguration: Configuration? = null
    private var ticketConfiguration: Configuration? = null

    /**
     * Works together with loadConfigFile to gate the private setup functions: they throw
     * ExistingConfigurationFileException when a file load has begun and this is still true.
     * loadConfigurationFile clears it after parsing so its own setup calls pass, and nothing sets
     * it back.
     */
    private var externalCall = true

    /**
     * The provider sources are lateinit and filled by partnersComponent.inject during init.
     * Reading one before that throws UninitializedPropertyAccessException, which is why they are
     * only touched inside init and by interactors after it.
     */
    @Inject
    internal lateinit var justrideTicketSource: JustrideTicketSource

    @Inject
    internal lateinit var ccmTicketSource: CcmTicketSource

    @Inject
    internal lateinit var monCompteAccountSource: MonCompteAccountSource

    @Inject
    internal lateinit var hofundAccountSource: HofundAccountSource

    @Inject
    internal lateinit var ccmBookSource: CcmBookSource

    @Inject
    internal lateinit var evTechVadBookSource: EvTechVadBookSource

    @Inject
    internal lateinit var hermaasBookSource: HermaasBookSource

    @Inject
    internal lateinit var nfcLibNfcSource: NfcLibNfcSource

    /**
     * Assigned from Preferences.init during init and passed to the loading-session interactors.
     * Those operations therefore depend on init having completed.
     */
    internal lateinit var prefs: Preferences.Wrap
        private set

    companion object {
        /**
         * Cached instance, read and written only inside the synchronized companion functions.
         */
        private var instance: Partners? = null

        /**
         * Dependency graph built by each init and readable internally by other SDK code.
         * resetInstance does not clear it, so it keeps the last graph until init runs again.
         */
        @JvmStatic
        internal var partnersComponent: PartnersComponent? = null
            private set

        /** The Partners object for the application
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): Partners = instance ?: Partners().also { instance = it }

        /** Erases the existing instance
         */
        @JvmStatic
        @Synchronized
        fun resetInstance() {
            // Only the reference is cleared. The next getInstance builds a Partners with isInit
            // false and no module configured, so both the file load and init must be repeated.
            instance = null
        }
    }

    /**
     * For the account module the file loader accepts only dev, preprod and prod,
     * case-insensitively. Any other env string throws IllegalConfigurationFileValueException
     * naming account.env.
     */
    enum class AccountEnv {
        DEV,
        INTERNAL,
        CUSTOMER,
        PREPROD,
        PROD
    }

    /**
     * All five values can come from the file's book.env string, matched case-insensitively.
     */
    enum class BookEnv {
        DEV,
        INTERNAL,
        CUSTOMER,
        PREPROD,
        PROD
    }

    /**
     * Derived once from book.cardTarget, where "externalCard" or "simCard" are matched in any
     * case. The result is passed to both ccmBookConfiguration and ccmTicketConfiguration.
     */
    enum class CardTarget {
        EXTERNAL_CARD,
        SIM_CARD
    }

    /**
     * Only preprod and prod map to this enum. Any other nfc.env string yields null, and the later
     * cast to NfcEnv then throws when the NFC module is being set up.
     */
    enum class NfcEnv {
        PREPROD,
        PROD
    }

    /**
     * Read only by the ticket branch that calls ccmTicketConfiguration; the other ticket branch
     * never looks at ticket.env.
     */
    enum class TicketEnv {
        PREPROD,
        PROD
    }

    /**
     * Whether Partners has been initialized or not
     */
    fun isInit(): Boolean = isInit

    /**
     * Whether a sub-SDK is configured or not (initialized or not)
     */
    fun isModuleAccountConfigured(): Boolean {
        // Throws before init even when a file was loaded, so call it only after init. After init
        // it is true only if the file's account section produced a configuration.
        if (!isInit) throw NotConfiguredException()
        return accountConfiguration != null
    }

    /**
     * Whether a sub-SDK is configured or not (initialized or not)
     */
    fun isModuleBookConfigured(): Boolean {
        // Follows the same rule for the book module: it needs init first and is true only when a
        // book section was loaded.
        if (!isInit) throw NotConfiguredException()
        return bookConfiguration != null
    }

    /**
     * Whether a sub-SDK is configured or not (initialized or not)
     */
    fun isModuleNfcConfigured(): Boolean {
        // True only when the file's nfc section produced an NFC configuration.
        if (!isInit) throw NotConfiguredException()
        return null != nfcConfiguration
    }

    /**
     * Whether a sub-SDK is configured or not (initialized or not)
     */
    fun isModuleTicketConfigured(): Boolean {
        // True when the ticket section produced one of the two ticket configurations.
        if (!isInit) throw NotConfiguredException()
        return ticketConfiguration != null
    }

    /**
     * Load the configuration from a file stored locally in the app
     * @param filename Configuration file name
     * @param decryptionKey The key used to decrypt the config file
     *
     * The configuration is loaded from an encrypted file locally stored
     */
    @Suppress("unused")
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Reads the named asset, decrypts it and parses it as ConfigurationFile JSON with Gson. It
     * then configures every module section present and returns this for chaining. It must run
     * before init, because the setup functions refuse once isInit is true.
     */
    fun loadConfigurationFile(application: Application, filename: String, decryptionKey: String): Partners {
        if (isInit) throw AlreadyInitException()
        if (manualConfig) throw ExistingConfigurationException()
        loadConfigFile = true
        // The name must end in .pconfig in any case: "app.PCONFIG" passes, while "app.json" throws
        // IllegalConfigurationFile. loadConfigFile is already true by this point.
        if (!filename.endsWith(".pconfig", ignoreCase = true)) throw IllegalConfigurationFile(filename)
        // Only IOException is caught here, turning a missing or unreadable asset into
        // IllegalConfigurationFile. Cipher errors, Gson parse errors and the configuration
        // exceptions below leave the method as thrown.
        try {
            // Reading the file
            val encrypted = application.assets?.open(filename)?.use { it.readBytes() }
            // Getting the initialization vector
            val initializationVectorBytes = encrypted?.copyOfRange(16, 16 + 16)
            // The file layout is bytes 0 to 15 skipped, bytes 16 to 31 the IV, and byte 32 onward
            // the ciphertext. A 96-byte file gives a 16-byte IV and 64 bytes, or four AES blocks,
            // to decrypt. A file shorter than 32 bytes makes copyOfRange throw
            // IndexOutOfBoundsException.
            val initializationVector = IvParameterSpec(initializationVectorBytes)
            // The key is the UTF-8 bytes of decryptionKey, used as-is. It must encode to 16, 24 or
            // 32 bytes: a 16-character ASCII key gives AES-128, while other lengths make cipher
            // init throw InvalidKeyException.
            val secretKey = SecretKeySpec(decryptionKey.toByteArray(), "AES")
            // Configuring cipher for decrypting the file
            val cipher = Cipher.getInstance("AES/CBC/NoPadding").apply {
                init(Cipher.DECRYPT_MODE, secretKey, initializationVector)
            }
            // With CBC and NoPadding, the ciphertext length must be a multiple of 16 or doFinal
            // throws IllegalBlockSizeException. No bytes are removed from the plaintext, so
            // whatever trailing bytes it has reach the string below.
            val decrypted = cipher.doFinal(encrypted?.copyOfRange(32, encrypted.size))
            // Decoded with Kotlin's default UTF-8 before Gson maps it onto ConfigurationFile.
            val decryptedString = String(decrypted)
            val configuration = Gson().fromJson(decryptedString, ConfigurationFile::class.java)
            // Cleared before any setup call so the private setup functions pass their file-load
            // gate. It stays false for the rest of the instance's life.
            externalCall = false

            // Reading the configuration from file
            customer = configuration.customerToken

            // Computed once and used by both the book and the ticket setup for the ccm provider,
            // so ticket setup also needs book.cardTarget. A missing book section or an unknown
            // value gives null, which makes the later cast to CardTarget throw. "SIMCARD", for
            // example, maps to SIM_CARD.
            val cardTarget = when {
                configuration.book?.cardTarget.equals("externalCard", ignoreCase = true) -> CardTarget.EXTERNAL_CARD
                configuration.book?.cardTarget.equals("simCard", ignoreCase = true) -> CardTarget.SIM_CARD
                else -> null
            }

            // Account module

            configuration.account?.let {
                // The env string is resolved before the customer is checked, so an invalid env
                // throws even for a customer that would be rejected afterwards.
                val env = when {
                    it.env.equals("dev", ignoreCase = true) -> AccountEnv.DEV
                    it.env.equals("preprod", ignoreCase = true) -> AccountEnv.PREPROD
                    it.env.equals("prod", ignoreCase = true) -> AccountEnv.PROD
                    else -> throw IllegalConfigurationFileValueException("account.env")
                }
                // The customer token selects the account provider: two tokens lead to
                // monCompteAccountConfiguration, three to hofundAccountConfiguration, and any
                // other throws. The first branch casts both encoded secrets to String, so they
                // must be present in the file. The second branch substitutes empty strings for a
                // missing applicationId or bookmarkKey.
                when (customer.lowercase(Locale.ROOT)) {
                    "qualanix", "tao" -> monCompteAccountConfiguration(
                        env,
                        it.network,
                        it.encodedSecretClient64OAuth as String,
                        it.encodedSecretClient64WS as String
                    )
                    "sytral", "knl", "hellogo" -> hofundAccountConfiguration(
                        env,
                        it.network,
                        it.applicationId ?: "",
                        it.bookmarkKey ?: ""
                    )
                    else -> throw IllegalConfigurationFileValueException("configuration.customerToken")
                }
                // Applied to whichever account configuration was just stored, after the provider
                // setup returns.
                accountConfiguration?.url = it.url
                DebugTracer.debug("$accountConfiguration")
            }

            // Book section. As with account, the env string is resolved first and an unknown value
            // names book.env in the exception.
            configuration.book?.let {
                val env = when {
                    it.env.equals("dev", ignoreCase = true) -> BookEnv.DEV
                    it.env.equals("internal", ignoreCase = true) -> BookEnv.INTERNAL
                    it.env.equals("customer", ignoreCase = true) -> BookEnv.CUSTOMER
                    it.env.equals("preprod", ignoreCase = true) -> BookEnv.PREPROD
                    it.env.equals("prod", ignoreCase = true) -> BookEnv.PROD
                    else -> throw IllegalConfigurationFileValueException("book.env")
                }
                // The customer token picks one of three book providers, and each setup also sets
                // the global Payment.partner. debugTimeout defaults to false when absent. The
                // hermaas branch casts authToken to String, so it must be in the file.
                when (customer.lowercase(Locale.ROOT)) {
                    "qualanix" -> ccmBookConfiguration(env, cardTarget as CardTarget, it.debugTimeout ?: false)
                    "tao" -> evTechVadBookConfiguration(env, it.network)
                    "knl", "hellogo" -> hermaasBookConfiguration(env, it.network, it.authToken as String)
                    else -> throw IllegalConfigurationFileValueException("configuration.customerToken")
                }
                // The file URL is attached after the provider setup, just as in the account
                // section.
                bookConfiguration?.url = it.url
                DebugTracer.debug("$bookConfiguration")
            }

            // NFC section. Only one customer token has an NFC provider, and serviceId is converted
            // with toInt before being stored.
            configuration.nfc?.let {
                val env = when {
                    it.env.equals("preprod", ignoreCase = true) -> NfcEnv.PREPROD
                    it.env.equals("prod", ignoreCase = true) -> NfcEnv.PROD
                    else -> null
                }
                when (customer.lowercase(Locale.ROOT)) {
                    "qualanix" -> nfcLibNfcConfiguration(env as NfcEnv, application, it.serviceId.toInt())
                    else -> throw IllegalConfigurationFileValueException("configuration.customerToken")
                }
                DebugTracer.debug("$nfcConfiguration")
            }

            // Ticket is the last section handled, so returning this from inside a branch skips
            // nothing; it gives the same result as the final return.
            configuration.ticket?.let {
                when (customer.lowercase(Locale.ROOT)) {
                    "knl", "tao" -> {
                        // A missing configFile, mainColor or imgBase64 becomes an empty string
                        // here rather than an error.
                        justRideTicketConfiguration(
                            application,
                            it.configFile ?: "",
                            it.mainColor ?: "",
                            it.imgBase64 ?: ""
                        )
                        DebugTracer.debug("$ticketConfiguration")
                        return this
                    }
                    "qualanix" -> {
                        // This branch alone validates ticket.env, throwing with the key ticket.env
                        // for anything other than preprod or prod.
                        val env = when {
                            it.env.equals("preprod", ignoreCase = true) -> TicketEnv.PREPROD
                            it.env.equals("prod", ignoreCase = true) -> TicketEnv.PROD
                            else -> throw IllegalConfigurationFileValueException("ticket.env")
                        }
                        // Reuses the card target read from the book section, with debugTimeout
                        // defaulting to false.
                        ccmTicketConfiguration(env, cardTarget as CardTarget, it.debugTimeout ?: false)
                        DebugTracer.debug("$ticketConfiguration")
                        return this
                    }
                    else -> throw IllegalConfigurationFileValueException("configuration.customerToken")
                }
            }
        } catch (e: IOException) {
            // Callers receive only the file name; the caught IOException is not attached to the
            // new exception.
            throw IllegalConfigurationFile(filename)
        }
        // Reached when the file has no ticket section, after any account, book and NFC setup.
        return this
    }

    /**
     * Add the configuration for HofundAccount SDK
     * @param env Environment of the SDK
     * @param network Network of the user
     * @param applicationId ID of the app
     */
    private fun hofundAccountConfiguration(
        env: AccountEnv,
        network: String,
        applicationId: String,
        bookmarkKey: String
    ): Partners {
        // Every module setup function opens with these guards in this order: not yet initialized,
        // not called from outside a file load, customer set. Only then does it mark manual
        // configuration.
        if (isInit) throw AlreadyInitException()
        if (loadConfigFile && externalCall) throw ExistingConfigurationFileException("accountConfiguration")
        if (customer.isBlank()) throw MissingCustomerException()
        // From here on, a later loadConfigurationFile call throws ExistingConfigurationException.
        if (!manualConfig) manualConfig = true
        // The token is mapped again to the provider's own customer enum inside apply. An unmatched
        // token throws UnknownCustomerException before the assignment, so accountConfiguration
        // keeps its previous value.
        accountConfiguration = HofundConfiguration.getInstance().apply {
            this.env = HofundConfiguration.Env.from(env)
            this.customer = when (this@Partners.customer.lowercase(Locale.ROOT)) {
                "sytral" -> HofundConfiguration.Customer.SYTRAL
                "knl" -> HofundConfiguration.Customer.KNL
                "hellogo" -> HofundConfiguration.Customer.HELLO_GO
                else -> throw UnknownCustomerException(this@Partners.customer)
            }
            this.network = network
            this.applicationId = applicationId
            this.bookmarkKey = bookmarkKey
        }
        return this
    }

    /**
     * Add the configuration for MonCompteAccount SDK
     * @param network Network of the user
     * @param encodedSecretClient64OAuth base64 encoded clientId and secret (encoded format `clientId` + `:` + `secret`)
     * @param encodedSecretClient64WS base64 encoded clientId and secret (encoded format `clientId` + `:` + `secret`)
     * @param env Environment of the SDK
     */
    private fun monCompteAccountConfiguration(
        env: AccountEnv,
        network: String,
        encodedSecretClient64OAuth: String,
        encodedSecretClient64WS: String
    ): Partners {
        if (isInit) throw AlreadyInitException()
        if (loadConfigFile && externalCall) throw ExistingConfigurationFileException("accountConfiguration")
        if (customer.isBlank()) throw MissingCustomerException()
        if (!manualConfig) manualConfig = true
        // Uses the same guards and assignment pattern as the setup above and stores both encoded
        // client credentials as given. Two tokens are accepted here.
        accountConfiguration = MonCompteConfiguration.getInstance().apply {
            this.env = MonCompteConfiguration.Env.from(env)
            this.customer = when (this@Partners.customer.lowercase(Locale.ROOT)) {
                "qualanix" -> MonCompteConfiguration.Customer.QUALANIX
                "tao" -> MonCompteConfiguration.Customer.TAO
                else -> throw UnknownCustomerException(this@Partners.customer)
            }
            this.network = network
            this.encodedSecretClient64OAuth = encodedSecretClient64OAuth
            this.encodedSecretClient64WS = encodedSecretClient64WS
        }
        return this
    }

    /**
     * Add the configuration for ccmBook SDK
     * @param env Environment of the SDK
     * @param cardTarget Target for the ticketing card (eg: SIM card, etc)
     * @param debugTimeout Whether the debug query timeout is used instead of the default one
     */
    @Suppress("SameParameterValue")
    private fun ccmBookConfiguration(
        env: BookEnv,
        cardTarget: CardTarget,
        debugTimeout: Boolean = false
    ): Partners {
        if (isInit) throw AlreadyInitException()
        if (loadConfigFile && externalCall) throw ExistingConfigurationFileException("bookConfiguration")
        if (customer.isBlank()) throw MissingCustomerException()
        if (!manualConfig) manualConfig = true
        // Accepts a single customer token. queryTimeout is DEBUG only when debugTimeout is true,
        // and DEFAULT otherwise.
        bookConfiguration = CcmConfiguration.getInstance().apply {
            this.env = CcmConfiguration.Env.from(env)
            this.customer = when (this@Partners.customer.lowercase(Locale.ROOT)) {
                "qualanix" -> CcmConfiguration.Customer.QUALANIX
                else -> throw UnknownCustomerException(this@Partners.customer)
            }
            this.cardTarget = CcmConfiguration.TargetType.from(cardTarget)
            this.queryTimeout = if (debugTimeout) CcmConfiguration.QueryTimeout.DEBUG else CcmConfiguration.QueryTimeout.DEFAULT
        }
        // Payment.partner is a shared global. It is written only after the configuration is
        // stored, so an unknown customer leaves it unchanged.
        Payment.partner = Payment.Partner.CCM
        return this
    }

    /**
     * Add the configuration for evTechVad SDK
     * @param network VAD network
     * @param env Environment of the SDK
     */
    private fun evTechVadBookConfiguration(
        env: BookEnv,
        network: String
    ): Partners {
        if (isInit) throw AlreadyInitException()
        if (loadConfigFile && externalCall) throw ExistingConfigurationFileException("bookConfiguration")
        if (customer.isBlank()) throw MissingCustomerException()
        if (!manualConfig) manualConfig = true
        // Stores only env, customer and network; this provider needs no card target or timeout.
        bookConfiguration = EvTechVadConfiguration.getInstance().apply {
            this.env = EvTechVadConfiguration.Env.from(env)
            this.customer = when (this@Partners.customer.lowercase(Locale.ROOT)) {
                "tao" -> EvTechVadConfiguration.Customer.TAO
                else -> throw UnknownCustomerException(this@Partners.customer)
            }
            this.network = network
        }
        // Records this book provider in the global payment setting, just like the other two book
        // setups.
        Payment.partner = Payment.Partner.EV_TECH_VAD
        return this
    }

    /**
     * Add the configuration for Hermaas SDK
     * @param env Environment of the SDK
     */
    private fun hermaasBookConfiguration(
        env: BookEnv,
        network: String,
        authToken: String
    ): Partners {
        if (isInit) throw AlreadyInitException()
        if (loadConfigFile && externalCall) throw ExistingConfigurationFileException("bookConfiguration")
        if (customer.isBlank()) throw MissingCustomerException()
        if (!manualConfig) manualConfig = true
        // Two customer tokens are accepted, and authToken is stored alongside the network.
        bookConfiguration = HermaasConfiguration.getInstance().apply {
            this.env = HermaasConfiguration.Env.from(env)
            this.customer = when (this@Partners.customer.lowercase(Locale.ROOT)) {
                "knl" -> HermaasConfiguration.Customer.KNL
                "hellogo" -> HermaasConfiguration.Customer.HELLO_GO
                else -> throw UnknownCustomerException(this@Partners.customer)
            }
            this.network = network
            this.authToken = authToken
        }
        // Records this book provider in the global payment setting.
        Payment.partner = Payment.Partner.HERMAAS
        return this
    }

    /**
     * Add the configuration for nfcLib SDK
     * @param env Environment of the SDK
     * @param application Instance of the current application
     */
    private fun nfcLibNfcConfiguration(
        env: NfcEnv,
        application: Application,
        serviceId: Int
    ): Partners {
        if (isInit) throw AlreadyInitException()
        if (loadConfigFile && externalCall) throw ExistingConfigurationFileException("nfcConfiguration")
        if (customer.isBlank()) throw MissingCustomerException()
        if (!manualConfig) manualConfig = true
        // Keeps the Application and serviceId on the configuration. init later passes this same
        // object, cast to NfcLibConfiguration, to nfcLibNfcSource.init.
        nfcConfiguration = NfcLibConfiguration.getInstance().apply {
            this.env = NfcLibConfiguration.Env.from(env)
            this.customer = when (this@Partners.customer.lowercase(Locale.ROOT)) {
                "qualanix" -> NfcLibConfiguration.Customer.QUALANIX
                else -> throw UnknownCustomerException(this@Partners.customer)
            }
            this.application = application
            this.serviceId = serviceId
        }
        return this
    }

    /**
     * Add the configuration for CCM Ticket SDK
     * @param env Environment of the SDK
     * @param cardTarget Target for the ticketing card (eg: SIM card, etc)
     * @param debugTimeout Whether the debug query timeout is used instead of the default one
     */
    @Suppress("SameParameterValue")
    private fun ccmTicketConfiguration(
        env: TicketEnv,
        cardTarget: CardTarget,
        debugTimeout: Boolean = false
    ): Partners {
        if (isInit) throw AlreadyInitException()
        if (loadConfigFile && externalCall) throw ExistingConfigurationFileException("ticketConfiguration")
        if (customer.isBlank()) throw MissingCustomerException()
        if (!manualConfig) manualConfig = true
        // Sets the same fields as ccmBookConfiguration, but on ticketConfiguration, and leaves
        // Payment.partner untouched.
        ticketConfiguration = CcmConfiguration.getInstance().apply {
            this.env = CcmConfiguration.Env.from(env)
            this.customer = when (this@Partners.customer.lowercase(Locale.ROOT)) {
                "qualanix" -> CcmConfiguration.Customer.QUALANIX
                else -> throw UnknownCustomerException(this@Partners.customer)
            }
            this.cardTarget = CcmConfiguration.TargetType.from(cardTarget)
            this.queryTimeout = if (debugTimeout) CcmConfiguration.QueryTimeout.DEBUG else CcmConfiguration.QueryTimeout.DEFAULT
        }
        return this
    }

    /**
     * Add the configuration for JustRide Ticket SDK
     * @param application Instance of the current application
     * @param configurationDataPath Path to the SDK configuration data
     * @param mainColor Color string used for the main color
     * @param ticketImgBase64 Ticket image in Base64 string format
     */
    private fun justRideTicketConfiguration(
        application: Application,
        configurationDataPath: String,
        mainColor: String,
        ticketImgBase64: String
    ): Partners {
        if (isInit) throw AlreadyInitException()
        if (loadConfigFile && externalCall) throw ExistingConfigurationFileException("ticketConfiguration")
        if (customer.isBlank()) throw MissingCustomerException()
        if (!manualConfig) manualConfig = true
        // No environment is set for this provider. build() runs inside apply only after every
        // field is assigned, so any new field must be set before that call.
        ticketConfiguration = JustrideConfiguration.getInstance().apply {
            this.customer = when (this@Partners.customer.lowercase(Locale.ROOT)) {
                "knl" -> JustrideConfiguration.Customer.KNL
                "tao" -> JustrideConfiguration.Customer.TAO
                else -> throw UnknownCustomerException(this@Partners.customer)
            }
            this.application = application
            this.configurationDataPath = configurationDataPath
            this.mainColor = mainColor
            this.ticketImgBase64 = ticketImgBase64
            build()
        }
        return this
    }

    /**
     * Initialize the SDK and set up the configs for the sub-SDKs
     */
    fun init(context: Context) {
        // Must follow loadConfigurationFile, since configuration is refused once isInit is true. A
        // second init also throws AlreadyInitException.
        if (isInit) throw AlreadyInitException()

        // Creates the preferences store used by the loading-session operations, keyed by a string
        // resource.
        prefs = Preferences.init(
            context,
            "com.garlato.landador.sdk.data.partners.Preferences",
            context.getString(R.string.ticketingsdk_preferences_key)
        )

        // Builds the Dagger graph from the context, publishes it in the companion and injects the
        // lateinit sources. Injection has to come before the source init calls below, which read
        // those fields.
        val component = DaggerPartnersComponent.builder().partnersModule(
            PartnersModule(context)
        ).build()
        partnersComponent = component
        partnersComponent?.inject(this)

        // Each module starts at most one source, chosen by its configuration name. A module with
        // no configuration starts none, and its sources stay idle.
        if (accountConfiguration?.name == Configuration.Name.MON_COMPTE) {
            monCompteAccountSource.init()
        } else if (accountConfiguration?.name == Configuration.Name.HOFUND) {
            hofundAccountSource.init()
        }

        if (bookConfiguration?.name == Configuration.Name.EV_TECH_VAD) {
            evTechVadBookSource.init()
        } else if (bookConfiguration?.name == Configuration.Name.CCM) {
            ccmBookSource.init()
        } else if (bookConfiguration?.name == Configuration.Name.HERMAAS) {
            hermaasBookSource.init()
        }

        if (nfcConfiguration?.name == Configuration.Name.NFC_LIB) {
            // The NFC source is the only one given its configuration object directly.
            nfcLibNfcSource.init(nfcConfiguration as NfcLibConfiguration)
        }

        // A ticket configuration named CCM starts the ticket source even when the book module also
        // uses a configuration of that name.
        if (ticketConfiguration?.name == Configuration.Name.JUSTRIDE) {
            justrideTicketSource.init()
        } else if (ticketConfiguration?.name == Configuration.Name.CCM) {
            ccmTicketSource.init()
        }
        Preferences.init(
            context,
            "com.garlato.landador.sdk.data.partners.Preferences",
            context.getString(R.string.ticketingsdk_preferences_key)
        )
        // Set last, so if any source init throws, Partners stays uninitialized and every operation
        // keeps throwing NotConfiguredException.
        isInit = true
    }

    /* SDK account */

    /**
     * Url to open in a WebView to allow the user to login into the account provider's website
     */
    fun accountProviderUrl(params: AccountProviderUrl.Params): String {
        // Every account operation starts with this check and then casts accountConfiguration.
        // Without an account section the cast throws, so isModuleAccountConfigured can be checked
        // first.
        if (!isInit) throw NotConfiguredException()
        // Builds a new interactor on each call and returns the URL directly.
        return AccountProviderUrl(accountConfiguration as Configuration).invoke(params)
    }

    /**
     * Authenticate a user
     */
    fun authenticate(params: Authenticate.Params) {
        if (!isInit) throw NotConfiguredException()
        // No value is returned; the outcome is delivered to the onResult handler built from the
        // same params.
        Authenticate(accountConfiguration as Configuration).invoke(params, onResult = AuthenticateCallback(params))
    }

    /**
     * Creates an account for a user
     */
    fun createAccount(params: CreateAccount.Params) {
        if (!isInit) throw NotConfiguredException()
        // Follows the same pattern: a new interactor per call, with the result going to a handler
        // made from params.
        CreateAccount(accountConfiguration as Configuration).invoke(params, onResult = CreateAccountCallback(params))
    }

    /**
     * Get the user data
     */
    fun fetchUserInfo(params: FetchUserInfo.Params) {
        if (!isInit) throw NotConfiguredException()
        // User data arrives through the handler, not through a return value.
        FetchUserInfo(accountConfiguration as Configuration).invoke(params, onResult = FetchUserInfoCallback(params))
    }

    /**
     * Check if the user is anonymous
     *
     * @return True if the user is anonymous or false otherwise
     */
    fun isAnonymous(): Boolean {
        if (!isInit) throw NotConfiguredException()
        // Answers synchronously from the interactor.
        return IsAnonymous(accountConfiguration as Configuration).invoke()
    }

    /**
     * Check if a user is logged in
     *
     * @return True if the user is logged in or false otherwise
     */
    fun isLogged(): Boolean {
        if (!isInit) throw NotConfiguredException()
        return IsLogged(accountConfiguration as Configuration).invoke()
    }

    /**
     * Logout the user
     */
    fun logout(params: Logout.Params) {
        if (!isInit) throw NotConfiguredException()
        // The logout outcome goes to a handler built from params.
        Logout(accountConfiguration as Configuration).invoke(params, onResult = LogoutCallback(params))
    }

    /**
     * Reset user's password
     */
    fun resetPassword(params: ResetPassword.Params) {
        if (!isInit) throw NotConfiguredException()
        // Reports through its own result handler type rather than a callback.
        ResetPassword(accountConfiguration as Configuration).invoke(params, onResult = ResetPasswordResultHandler(params))
    }

    fun setOldAccount(params: SetOldAccount.Params) {
        if (!isInit) throw NotConfiguredException()
        // Passes params straight to invoke and registers no result handler.
        SetOldAccount(accountConfiguration as Configuration).invoke(params)
    }

    /**
     * Update user's password
     */
    fun updatePassword(params: UpdatePassword.Params) {
        if (!isInit) throw NotConfiguredException()
        // Same result-handler pattern as resetPassword.
        UpdatePassword(accountConfiguration as Configuration).invoke(params, onResult = UpdatePasswordResultHandler(params))
    }

    /**
     * Update user's info
     */
    fun updateInfo(params: UpdateInfo.Params) {
        if (!isInit) throw NotConfiguredException()
        UpdateInfo(accountConfiguration as Configuration).invoke(params, onResult = UpdateInfoResultHandler(params))
    }

    /**
     * Get the current user from the SDK
     *
     * @return The user
     */
    fun user(): UserInfo? {
        if (!isInit) throw NotConfiguredException()
        // Returns the interactor's result directly; null passes through to the caller.
        return User(accountConfiguration as Configuration).invoke()
    }

    /* SDK book */

    /**
     * Adding a price to the cart
     */
    fun addToCart(params: AddToCart.Params) {
        if (!isInit) throw NotConfiguredException()
        // Book operations check the book configuration in the same way, so a file with no book
        // section makes this cast throw.
        AddToCart(bookConfiguration as Configuration).invoke(params, onResult = AddToCartCallback(params))
    }

    /**
     * Binds to the book service
     */
    fun bindBookService(params: BindBookService.Params) {
        if (!isInit) throw NotConfiguredException()
        // Binding is reported asynchronously to the handler; bookServiceIsBound can be queried
        // afterwards.
        BindBookService(bookConfiguration as Configuration).invoke(params, onResult = BindBookServiceCallback(params))
    }

    /**
     * Checks whether the book service is bound
     *
     * @return True if the book service is bound or false otherwise
     */
    fun bookServiceIsBound(): Boolean {
        if (!isInit) throw NotConfiguredException()
        return BookServiceIsBound(bookConfiguration as Configuration).invoke()
    }

    /**
     * Get the cart items added with addToCart
     *
     * @return The list of the items in the cart
     */
    fun cartItems(): List<CartItem> {
        if (!isInit) throw NotConfiguredException()
        // Returns the items synchronously, as a list.
        return Cart(bookConfiguration as Configuration).invoke()
    }

    /**
     * Get the total price of the cart
     *
     * @return The total price of the cart
     */
    fun cartTotalPrice(): Price? {
        if (!isInit) throw NotConfiguredException()
        // May be null, passed through from the interactor.
        return CartTotalPrice(bookConfiguration as Configuration).invoke()
    }

    /**
     * Get the total vat of the cart
     *
     * @return The total vat of the cart
     */
    fun cartTotalVat(): Price? {
        if (!isInit) throw NotConfiguredException()
        return CartTotalVat(bookConfiguration as Configuration).invoke()
    }

    /**
     * Removes all the items from the cart
     */

    fun dropCart() {
        if (!isInit) throw NotConfiguredException()
        // invoke returns Unit, which is returned as-is.
        return DropCart(bookConfiguration as Configuration).invoke()
    }

    /**
     * Edit an item of the cart
     */
    fun editInCart(params: EditInCart.Params) {
        if (!isInit) throw NotConfiguredException()
        // The edit outcome is delivered to a handler built from params.
        EditInCart(bookConfiguration as Configuration).invoke(params, onResult = EditInCartCallback(params))
    }

    /**
     * Get the list of orders
     */
    fun getOrders(params: GetOrders.Params) {
        if (!isInit) throw NotConfiguredException()
        // Orders arrive through the handler.
        GetOrders(bookConfiguration as Configuration).invoke(params, onResult = GetOrdersCallback(params))
    }

    /**
     * Get the offers
     */
    fun getOffers(params: GetOffers.Params) {
        if (!isInit) throw NotConfiguredException()
        // Offers arrive through the handler; hasOffersTimedOut reports whether fetched offers may
        // have expired.
        GetOffers(bookConfiguration as Configuration).invoke(params, onResult = GetOffersCallback(params))
    }

    /**
     * Get the ticket prices
     */
    fun getTicketPrice(params: GetTicketPrices.Params) {
        if (!isInit) throw NotConfiguredException()
        // The Kotlin name differs from the interactor's: getTicketPrice runs GetTicketPrices.
        GetTicketPrices(bookConfiguration as Configuration).invoke(params, onResult = GetTicketPriceCallback(params))
    }

    /**
     * Whether offers got from the SDK may have timed out (the fetched offers may have expired)
     */
    fun hasOffersTimedOut(): Boolean {
        if (!isInit) throw NotConfiguredException()
        return HasOffersTimedOut(bookConfiguration as Configuration).invoke()
    }

    /**
     * Get the details of an offer
     */
    fun offerDetails(params: OfferDetails.Params) {
        if (!isInit) throw NotConfiguredException()
        // Offer details are delivered to the handler.
        OfferDetails(bookConfiguration as Configuration).invoke(params, onResult = OfferDetailsCallback(params))
    }

    /**
     * Payment base url
     */
    fun paymentBaseUrl(): String? {
        if (!isInit) throw NotConfiguredException()
        // Nullable, passed through from the interactor.
        return PaymentBaseUrl(bookConfiguration as Configuration).invoke()
    }

    /**
     * Starts a purchase
     */
    fun purchase(params: Purchase.Params) {
        if (!isInit) throw NotConfiguredException()
        // Purchase progress and results go to the handler built from params.
        Purchase(bookConfiguration as Configuration).invoke(params, onResult = PurchaseCallback(params))
    }

    /**
     * Remove an item from the cart
     */
    fun removeFromCart(params: RemoveFromCart.Params) {
        if (!isInit) throw NotConfiguredException()
        // Removal is reported through the handler.
        RemoveFromCart(bookConfiguration as Configuration).invoke(params, onResult = RemoveFromCartCallback(params))
    }

    /**
     * Resets any pending shop data
     */
    fun resetShopData() {
        if (!isInit) throw NotConfiguredException()
        // Returns the interactor's Unit result.
        return ResetShopData(bookConfiguration as Configuration).invoke()
    }

    /**
     * Unbinds the book service
     */
    fun unbindBookService(params: UnbindBookService.Params) {
        if (!isInit) throw NotConfiguredException()
        // Passes params to invoke with no result handler.
        UnbindBookService(bookConfiguration as Configuration).invoke(params)
    }

    /**
     * Validate the cart
     */
    fun validateCart(params: ValidateCart.Params) {
        if (!isInit) throw NotConfiguredException()
        // params serves only to build the result handler; invoke itself receives no input.
        ValidateCart(bookConfiguration as Configuration).invoke(onResult = ValidateCartResultHandler(params))
    }

    /* SDK NFC */

    /**
     * Bind the NFC service to the application
     */
    fun bindNfcService(params: BindNfcService.Params) {
        if (!isInit) throw NotConfiguredException()
        // NFC operations need the nfc section to have been loaded. Here too, params reaches only
        // the handler.
        BindNfcService(nfcConfiguration as Configuration).invoke(onResult = BindNfcServiceCallback(params))
    }

    /**
     * Check the eligibility
     */
    fun checkEligibility(params: CheckEligibility.Params) {
        if (!isInit) throw NotConfiguredException()
        // The eligibility result goes to the handler; invoke receives no params.
        CheckEligibility(nfcConfiguration as Configuration).invoke(onResult = CheckEligibilityCallback(params))
    }

    /**
     * Install the cardlet
     */
    fun installCardlet(params: InstallCardlet.Params) {
        if (!isInit) throw NotConfiguredException()
        // Installation is reported through the handler.
        InstallCardlet(nfcConfiguration as Configuration).invoke(onResult = InstallCardletCallback(params))
    }

    /**
     * Get if the NFC agent is installed on the device
     *
     * @return True if the NFC agent is installed on the device or false otherwise
     */
    fun isNfcAgentInstalled(): Boolean {
        if (!isInit) throw NotConfiguredException()
        // A synchronous check.
        return IsNfcAgentInstalled(nfcConfiguration as Configuration).invoke()
    }

    /**
     * Check if the cardlet is installed
     */
    fun isCardletInstalled(params: IsCardletInstalled.Params) {
        if (!isInit) throw NotConfiguredException()
        // Unlike the name suggests, this returns nothing; the answer comes through the handler.
        IsCardletInstalled(nfcConfiguration as Configuration).invoke(onResult = IsCardletInstalledCallback(params))
    }

    /**
     * Check if the NFC is enabled on the device
     *
     * @return True if the NFC is enabled or false otherwise
     */
    fun isNfcEnabled(): Boolean {
        if (!isInit) throw NotConfiguredException()
        // A synchronous check.
        return IsNfcEnabled(nfcConfiguration as Configuration).invoke()
    }

    /**
     * Open the store to download the NFC agent
     */
    fun openStore() {
        if (!isInit) throw NotConfiguredException()
        // No params and no result handler.
        OpenStore(nfcConfiguration as Configuration).invoke()
    }

    /**
     * Prepare the cardlet installation
     */
    fun prepareCardletInstallation(params: PrepareCardletInstallation.Params) {
        if (!isInit) throw NotConfiguredException()
        // Only the handler receives params.
        PrepareCardletInstallation(nfcConfiguration as Configuration).invoke(
            onResult = PrepareCardletInstallationCallback(params)
        )
    }

    /**
     * Register the install broadcast
     */
    fun registerInstallBroadcast(params: RegisterInstallBroadcast.Params) {
        if (!isInit) throw NotConfiguredException()
        // Passes params directly to invoke, with no handler.
        RegisterInstallBroadcast(nfcConfiguration as Configuration).invoke(params)
    }

    /**
     * Checks whether the eligibility should be checked
     */
    fun shouldCheckEligibility(): Boolean {
        if (!isInit) throw NotConfiguredException()
        // A synchronous check.
        return ShouldCheckEligibility(nfcConfiguration as Configuration).invoke()
    }

    /**
     * Unbinds the NFC service
     */
    fun unbindNfcService() {
        if (!isInit) throw NotConfiguredException()
        // No params and no result handler.
        UnbindNfcService(nfcConfiguration as Configuration).invoke()
    }

    /**
     * Unregister the install broadcast
     */
    fun unregisterInstallBroadcast() {
        if (!isInit) throw NotConfiguredException()
        // Takes no params and reports no result.
        UnregisterInstallBroadcast(nfcConfiguration as Configuration).invoke()
    }

    /* SDK TICKET */

    /**
     * Download the remote profile
     */
    fun downloadRemoteProfile(params: DownloadRemoteProfile.Params) {
        if (!isInit) throw NotConfiguredException()
        // Ticket operations need a ticket configuration, so without a ticket section this cast
        // throws.
        DownloadRemoteProfile(ticketConfiguration as Configuration).invoke(params, onResult = DownloadRemoteProfileCallback(params))
    }

    /**
     * Fetch the wallet contents
     */
    fun fetchWalletContents(params: FetchWalletContents.Params) {
        if (!isInit) throw NotConfiguredException()
        // Wallet contents arrive through the handler.
        FetchWalletContents(ticketConfiguration as Configuration).invoke(params, onResult = FetchWalletContentsCallback(params))
    }

    /**
     * Get the card content
     */
    fun getCardContent(params: GetCardContent.Params) {
        if (!isInit) throw NotConfiguredException()
        // Card content arrives through the handler.
        GetCardContent(ticketConfiguration as Configuration).invoke(params, onResult = GetCardContentCallback(params))
    }

    /**
     * Get the card information
     */
    fun getCardInformation(params: GetCardInformation.Params) {
        if (!isInit) throw NotConfiguredException()
        // Card information arrives through the handler.
        GetCardInformation(ticketConfiguration as Configuration).invoke(params, onResult = GetCardInformationCallback(params))
    }

    /**
     * Get the secure element target
     */
    fun getSeTarget(params: GetSeTarget.Params) {
        if (!isInit) throw NotConfiguredException()
        // invoke receives no params; the secure-element target comes back through the handler.
        GetSeTarget(ticketConfiguration as Configuration).invoke(onResult = GetSeTargetCallback(params))
    }

    /**
     * Get the stored loading session ID
     *
     * @return Loading session ID
     */
    fun getLoadingSessionId(): String? {
        if (!isInit) throw NotConfiguredException()
        // Reads through the prefs instance created in init; the remove and set operations receive
        // the same instance.
        return GetLoadingSessionId(ticketConfiguration as Configuration, prefs).invoke()
    }

    /**
     * Check if there are some valid tickets
     *
     * @return True if there are valid tickets or false otherwise
     */
    fun hasValidTickets(): Boolean {
        if (!isInit) throw NotConfiguredException()
        // A synchronous check.
        return HasValidTickets(ticketConfiguration as Configuration).invoke()
    }

    /**
     * Remove the loading session ID
     */
    fun removeLoadingSessionId() {
        if (!isInit) throw NotConfiguredException()
        // Uses the same prefs instance as the get and set operations.
        RemoveLoadingSessionId(ticketConfiguration as Configuration, prefs).invoke()
    }

    /**
     * Sets the loading session ID
     */
    fun setLoadingSessionId(params: SetLoadingSessionId.Params) {
        if (!isInit) throw NotConfiguredException()
        // Receives both prefs and params, and reports the outcome to its result handler.
        SetLoadingSessionId(ticketConfiguration as Configuration, prefs).invoke(params, onResult = SetLoadingSessionIdResultHandler(params))
    }

    /**
     * Shows the wallet
     */
    fun showWallet(params: ShowWallet.Params) {
        if (!isInit) throw NotConfiguredException()
        // params serves only to build the result handler.
        ShowWallet(ticketConfiguration as Configuration).invoke(onResult = ShowWalletResultHandler(params))
    }

    /**
     * Sync user's wallet
     */
    fun syncWallet(params: SyncWallet.Params) {
        if (!isInit) throw NotConfiguredException()
        // Passes params to invoke and reports through its result handler.
        SyncWallet(ticketConfiguration as Configuration).invoke(params, onResult = SyncWalletResultHandler(params))
    }

    /**
     * Upload a product into the secure element
     */
    fun uploadProductIntoSe(params: UploadProductIntoSe.Params) {
        if (!isInit) throw NotConfiguredException()
        // Receives params and reports the upload outcome to its result handler.
        UploadProductIntoSe(ticketConfiguration as Configuration).invoke(params, onResult = UploadProductIntoSeResultHandler(params))
    }
}
