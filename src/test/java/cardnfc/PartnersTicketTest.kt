package cardnfc

import android.app.Activity
import android.app.Application
import com.garlato.landador.sdk.data.partners.business.ticket.CardContent
import com.garlato.landador.sdk.data.partners.business.ticket.CardInformation
import com.garlato.landador.sdk.data.partners.business.ticket.CardProduct
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardContent
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardInformation
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SetLoadingSessionId
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.UploadProductIntoSe
import android.os.Looper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ticketingsdk.Sdk

/** Tickets job of the ticketing SDK, through Partners, over the card, SIM and sales stand-ins of Devices. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SimShadowTelephonyManager::class], application = Application::class)
class PartnersTicketTest {

    @Test
    fun readsTheCardAndUploadsAPaidProduct() {
        val d = Devices()
        val partners = Sdk.partners("qualanix.pconfig")
        val ccm = d.boundCardManager()

        assertTrue(Sdk.await<CardInformation> { partners.getCardInformation(GetCardInformation.Params().apply { attach(it) }) }.get().version != null)
        assertEquals(0, Sdk.await<CardContent> { partners.getCardContent(GetCardContent.Params(false).apply { attach(it) }) }.get().tickets!!.size)

        // An order bought on the sales server and paid there, then loaded through the SDK.
        Devices.await { ccm.productGetFareOffer("app-1", true, it) }
        Devices.await { ccm.productDetails(0x1701, it) }
        Devices.await { ccm.productAdd(0x1701, null, null, it) }
        val order = (Devices.await { ccm.productPurchase("rider@example.org", it) }[1] as JSONObject).getString("loadingSessionId")
        d.sales.paidOrders.add(order)
        assertTrue(Sdk.await<Void> { partners.setLoadingSessionId(SetLoadingSessionId.Params(order).apply { attach(it) }) }.get() == null)
        assertEquals(order, partners.getLoadingSessionId())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val product = Sdk.await<CardProduct> { partners.uploadProductIntoSe(UploadProductIntoSe.Params(activity, order).apply { attach(it) }) }
        assertEquals(true, product.get().isSuccessful)
        val content = Sdk.await<CardContent> { partners.getCardContent(GetCardContent.Params(false).apply { attach(it) }) }.get()
        assertEquals("Pass 7 jours", content.tickets!!.single().libelle)
        assertEquals(0x1701, content.tickets!!.single().productCode)

        partners.removeLoadingSessionId()
        repeat(100) { if (partners.getLoadingSessionId() != "") Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals("", partners.getLoadingSessionId())
    }
}
