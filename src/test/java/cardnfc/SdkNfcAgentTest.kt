package cardnfc

import android.app.Application
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.BindNfcService
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.CheckEligibility
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.InstallCardlet
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsCardletInstalled
import com.garlato.landador.sdk.data.partners.core.configuration.NfcLibConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ticketingsdk.Sdk

/** Job 3 through the ticketing SDK: bind the NFC agent, check eligibility, install the cardlet. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SimShadowTelephonyManager::class], application = Application::class)
class SdkNfcAgentTest {

    @Test
    fun bindsChecksEligibilityAndInstallsTheCardlet() {
        val partners = sdkPartners()
        Devices(NfcLibConfiguration.getInstance().serviceId)
        val installed = { Sdk.await<Boolean> { partners.isCardletInstalled(IsCardletInstalled.Params().apply { attach(it) }) }.get() }

        assertEquals(false, installed())
        assertFalse(Sdk.await<Void> { partners.bindNfcService(BindNfcService.Params().apply { attach(it) }) }.hasFailed())
        assertFalse(Sdk.await<Void> { partners.checkEligibility(CheckEligibility.Params().apply { attach(it) }) }.hasFailed())
        assertFalse(Sdk.await<Void> { partners.installCardlet(InstallCardlet.Params().apply { attach(it) }) }.hasFailed())
        partners.unbindNfcService()
        assertEquals(true, installed())
    }
}
