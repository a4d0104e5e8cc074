package cardnfc

import android.app.Activity
import android.app.Application
import com.garlato.landador.sdk.data.partners.Partners
import com.valratix.mobi.R
import com.garlato.landador.sdk.data.partners.business.ticket.CardContent
import com.garlato.landador.sdk.data.partners.business.ticket.CardInformation
import com.garlato.landador.sdk.data.partners.business.ticket.CardProduct
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardContent
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardInformation
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.UploadProductIntoSe
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ticketingsdk.Sdk

/** The SDK configured from the shipped asset, without the partners' back-ends (no card job calls them). */
internal fun sdkPartners(): Partners {
    Partners.resetInstance()
    val app = Sdk.app()
    return Partners.getInstance()
        .loadConfigurationFile(app, "qualanix.pconfig", app.getString(R.string.ticketingsdk_configuration_key))
        .also { it.init(app) }
}

/** Jobs 1 and 2 through the ticketing SDK: the card's content and information, and loading a product. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SimShadowTelephonyManager::class], application = Application::class)
class SdkCardJobsTest {

    private fun content(partners: Partners) =
        Sdk.await<CardContent> { partners.getCardContent(GetCardContent.Params(false).apply { attach(it) }) }

    @Test
    fun readsTheContractsOfTheSimCard() {
        val d = Devices()
        val partners = sdkPartners()
        d.boundCardManager()
        // a personalised card holding one 7-day pass (tariff type 17h) in contract record 1
        d.sim.writeRecord(Devices.AID, 0x07, 1, Devices.record(6, 1, 14, 9000, 4, 1, 8, 0))
        d.sim.writeRecord(Devices.AID, 0x1E, 1, Devices.record(16, 0x1701, 5, 1))
        d.sim.writeRecord(Devices.AID, 0x09, 1, Devices.record(16, 0x1701, 14, 10000, 14, 10007))

        val card = content(partners).get()

        assertEquals(0x12345678L.toString(), card.serialNumber)
        assertTrue(card.isPersonalized == true)
        assertEquals(1, card.tickets!!.size)
        assertEquals(0x1701, card.tickets!![0].productCode)
        assertEquals("26/05/2024 23:59", card.tickets!![0].validityEndDate)
        val info = Sdk.await<CardInformation> { partners.getCardInformation(GetCardInformation.Params().apply { attach(it) }) }
        assertTrue(info.get().version != null)
    }

    @Test
    fun loadsThePaidProductOntoTheCard() {
        val d = Devices()
        val partners = sdkPartners()
        val ccm = d.boundCardManager()
        Devices.await { ccm.productGetFareOffer("app-1", true, it) }
        Devices.await { ccm.productDetails(0x1701, it) }
        Devices.await { ccm.productAdd(0x1701, null, null, it) }
        val order = (Devices.await { ccm.productPurchase("rider@example.org", it) }[1] as JSONObject).getString("loadingSessionId")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        d.sales.paidOrders.add(order)

        val upload = Sdk.await<CardProduct> { partners.uploadProductIntoSe(UploadProductIntoSe.Params(activity, order).apply { attach(it) }) }

        assertTrue(upload.get().isSuccessful == true)
        val ticket = content(partners).get().tickets!![0]
        assertEquals(0x1701, ticket.productCode)
        assertEquals("Pass 7 jours", ticket.libelle)
    }
}
