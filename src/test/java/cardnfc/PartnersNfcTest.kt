/*
 * Runs the cardlet installation through the Partners NFC calls in this order: bind the NFC
 * service, check eligibility, register the install broadcast, prepare, install, then unregister
 * and unbind. Devices sets up NFC, the agent and the SIM beforehand. The cardlet is absent at the
 * start and reported installed after the service is unbound.
 */
package cardnfc

import android.app.Application
import com.garlato.landador.sdk.data.partners.business.nfc.InstallListener
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.BindNfcService
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.CheckEligibility
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.InstallCardlet
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsCardletInstalled
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.PrepareCardletInstallation
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.RegisterInstallBroadcast
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ticketingsdk.Sdk

/** NFC job of the ticketing SDK, through Partners, over the NFC agent and SIM stand-ins of Devices. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SimShadowTelephonyManager::class], application = Application::class)
class PartnersNfcTest {

    @Test
    fun bindsChecksEligibilityAndInstallsTheCardlet() {
        Devices()
        val partners = Sdk.partners("qualanix.pconfig")
        // Both checks answer directly, unlike the calls wrapped in Sdk.await.
        assertTrue(partners.isNfcEnabled() && partners.isNfcAgentInstalled())
        assertFalse(Sdk.await<Boolean> { partners.isCardletInstalled(IsCardletInstalled.Params().apply { attach(it) }) }.get())

        assertFalse(Sdk.await<Void> { partners.bindNfcService(BindNfcService.Params().apply { attach(it) }) }.hasFailed())
        assertFalse(Sdk.await<Void> { partners.checkEligibility(CheckEligibility.Params().apply { attach(it) }) }.hasFailed())
        // The listener ignores install messages; registering it comes before prepare and install.
        partners.registerInstallBroadcast(RegisterInstallBroadcast.Params(object : InstallListener {
            override fun onMessage(message: String) {}
        }))

        assertFalse(Sdk.await<Boolean> { partners.prepareCardletInstallation(PrepareCardletInstallation.Params().apply { attach(it) }) }.hasFailed())
        assertFalse(Sdk.await<Void> { partners.installCardlet(InstallCardlet.Params().apply { attach(it) }) }.hasFailed())
        partners.unregisterInstallBroadcast()
        partners.unbindNfcService()
        // isCardletInstalled still answers after unbinding and now reports true.
        assertTrue(Sdk.await<Boolean> { partners.isCardletInstalled(IsCardletInstalled.Params().apply { attach(it) }) }.get())
    }
}
