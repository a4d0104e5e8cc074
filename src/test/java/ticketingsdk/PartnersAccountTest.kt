package ticketingsdk

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.account.Civility
import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate
import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.data.partners.business.account.interactor.FetchUserInfo
import com.garlato.landador.sdk.data.partners.business.account.interactor.Logout
import com.garlato.landador.sdk.data.partners.business.account.interactor.ResetPassword
import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdateInfo
import com.garlato.landador.sdk.data.partners.business.account.interactor.UpdatePassword
import com.garlato.landador.sdk.data.partners.core.AlreadyInitException
import com.garlato.landador.sdk.data.partners.core.IllegalConfigurationFile
import com.garlato.landador.sdk.data.partners.core.NotConfiguredException
import com.garlato.landador.sdk.data.partners.core.ParamError
import com.garlato.landador.sdk.data.partners.core.configuration.CcmConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.Configuration
import com.garlato.landador.sdk.data.partners.core.configuration.EvTechVadConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HermaasConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.HofundConfiguration
import com.garlato.landador.sdk.data.partners.core.configuration.MonCompteConfiguration
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.valratix.mobi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Configure and account jobs, through Partners as the ticketing UI calls it (qualanix: MonCompte). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PartnersAccountTest {

    @Test
    fun configurationFileThenInitOpensTheSdk() {
        // resetInstance drops any Partners left by an earlier test, so getInstance returns one
        // that has loaded nothing.
        Partners.resetInstance()
        val partners = Partners.getInstance()
        // Before a configuration is loaded, even the login check throws instead of returning
        // false.
        assertThrows(NotConfiguredException::class.java) { partners.isLogged() }
        // Loading the .json asset fails with IllegalConfigurationFile, while the .pconfig assets
        // below load with the same resource key.
        assertThrows(IllegalConfigurationFile::class.java) {
            partners.loadConfigurationFile(Sdk.app(), "qualanix.json", Sdk.app().getString(R.string.ticketingsdk_configuration_key))
        }

        // A file read with another key is refused whole: nothing is configured.
        Sdk.partners("qualanix.pconfig")
        // The reset drops the instance Sdk.partners just configured, so the isInit check below
        // sees only the effect of the failed load.
        Partners.resetInstance()
        // The key here differs from the resource key; only the broad RuntimeException type is
        // asserted, not a specific subclass.
        assertThrows(RuntimeException::class.java) {
            Partners.getInstance().loadConfigurationFile(Sdk.app(), "qualanix.pconfig", "0".repeat(32))
        }
        assertFalse(Partners.getInstance().isInit())

        // Loading the same asset with the resource key and calling init gives a fully configured
        // instance.
        val configured = Sdk.partners("qualanix.pconfig")
        assertTrue(configured.isInit())
        assertEquals("qualanix", configured.customer)
        // This asset configures both the account module and the booking module.
        assertTrue(configured.isModuleAccountConfigured() && configured.isModuleBookConfigured())
        // A second init on an initialised instance throws rather than initialising again.
        assertThrows(AlreadyInitException::class.java) { configured.init(Sdk.app()) }
    }

    @Test
    fun parcelledConfigurationsKeepTheirBackEndAddress() {
        // Each asset maps to the configuration singletons that loading it is expected to fill;
        // getInstance returns the same process-wide object each time.
        val configurations = mapOf(
            "qualanix.pconfig" to listOf(MonCompteConfiguration.getInstance(), CcmConfiguration.getInstance()),
            "tao.pconfig" to listOf(MonCompteConfiguration.getInstance(), EvTechVadConfiguration.getInstance()),
            "knl.pconfig" to listOf(HofundConfiguration.getInstance(), HermaasConfiguration.getInstance()))
        for ((asset, loaded) in configurations) {
            // Loading the asset sets url on the listed singletons, and the assertions name the
            // asset when one fails.
            Sdk.partners(asset)
            for (configuration in loaded) {
                val url = configuration.url
                assertNotNull(asset, url)
                val parcel = Parcel.obtain()
                configuration.writeToParcel(parcel, 0)
                // Rewinds the parcel so that CREATOR reads from the first byte written.
                parcel.setDataPosition(0)
                // A new process restores the configuration from the parcel alone.
                configuration.url = null
                // Each Parcelable class exposes a static CREATOR field, and reflection reads it
                // from the runtime class, so one loop serves every configuration type.
                val creator = configuration.javaClass.getField("CREATOR").get(null) as Parcelable.Creator<*>
                // The restored object must carry the url saved before the singleton's copy was
                // cleared, which shows the value came from the parcel and not from shared state.
                assertEquals(asset, url, (creator.createFromParcel(parcel) as Configuration).url)
                // recycle returns the parcel to the platform's pool once it has been read.
                parcel.recycle()
            }
        }
    }

    @Test
    fun anonymousThenNominativeAccountLifecycle() {
        val partners = Sdk.partners("qualanix.pconfig")

        // Params with no arguments create an anonymous account; attach binds the Sdk.await
        // callback to the params so the result reaches it.
        assertFalse(Sdk.await<Void> { partners.createAccount(CreateAccount.Params().apply { attach(it) }) }.hasFailed())
        assertTrue(partners.isAnonymous())

        val email = "ada@example.org"
        // Creating an account with identity and password while anonymous makes the session
        // nominative, as the isAnonymous check after it shows.
        val created = Sdk.await<Void> {
            partners.createAccount(CreateAccount.Params("Ada", "Lovelace", email, "first-pass", null, Civility.Mrs).apply { attach(it) })
        }
        assertFalse(created.hasFailed())
        assertFalse(partners.isAnonymous())
        // Authentication uses the password given at creation.
        assertFalse(Sdk.await<Void> { partners.authenticate(Authenticate.Params(email, "first-pass").apply { attach(it) }) }.hasFailed())
        assertTrue(partners.isLogged())
        // user() returns the profile held after login; a null profile would fail the comparison.
        assertEquals("Lovelace", partners.user()?.lastname)

        val updated = Sdk.await<Void?> { partners.updatePassword(UpdatePassword.Params("first-pass", "second-pass").apply { attach(it) }) }
        assertFalse(updated.hasFailed())
        assertFalse(Sdk.await<Void?> { partners.updateInfo(UpdateInfo.Params("Augusta", "Lovelace", email, null, Civility.Mrs).apply { attach(it) }) }.hasFailed())
        // Reading the profile back shows that updateInfo changed the first name from Ada to
        // Augusta.
        assertEquals("Augusta", Sdk.await<com.garlato.landador.sdk.data.partners.business.account.UserInfo> {
            partners.fetchUserInfo(FetchUserInfo.Params().apply { attach(it) })
        }.get().firstname)

        assertFalse(Sdk.await<Void> { partners.logout(Logout.Params().apply { attach(it) }) }.hasFailed())
        assertFalse(partners.isLogged())
        // After the update, the first password is refused and the second is accepted.
        assertTrue(Sdk.await<Void> { partners.authenticate(Authenticate.Params(email, "first-pass").apply { attach(it) }) }.hasFailed())
        assertFalse(Sdk.await<Void> { partners.authenticate(Authenticate.Params(email, "second-pass").apply { attach(it) }) }.hasFailed())
        assertTrue(partners.isLogged())
        // A password reset needs only the email address.
        assertFalse(Sdk.await<Void> { partners.resetPassword(ResetPassword.Params(email).apply { attach(it) }) }.hasFailed())
    }

    @Test
    fun authenticateRejectsBadInputBeforeAnyCall() {
        val partners = Sdk.partners("qualanix.pconfig")
        // Both parameters are bad at once: the email is malformed and the password is empty.
        val result = Sdk.await<Void> { partners.authenticate(Authenticate.Params("not-an-email", "").apply { attach(it) }) }
        assertEquals(ReturnCode.MON_COMPTE_AUTHENTICATE, result.failure().code)
        // The failure lists every ParamError found, email first, under the authenticate return
        // code.
        assertEquals(listOf(ParamError.INVALID_EMAIL, ParamError.EMPTY_PASSWORD), result.failure().reason)
    }
}
