/*
 * Follows a purchase through the Partners SDK on the qualanix configuration until the product sits
 * on the SIM. The book service is bound first and the cardlet installed after it. Then an offer is
 * fetched, added to the cart and bought, which yields a payment URL and a loading session id.
 * Loading that id fails while d.sales has the order unpaid and succeeds once the id is in
 * paidOrders, after which the card content shows one ticket.
 */
package cardnfc

import android.app.Activity
import android.app.Application
import com.garlato.landador.sdk.data.partners.business.book.Payment
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.data.partners.business.book.interactor.AddToCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.BindBookService
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase
import com.garlato.landador.sdk.data.partners.business.ticket.CardContent
import com.garlato.landador.sdk.data.partners.business.ticket.CardProduct
import com.garlato.landador.sdk.data.partners.business.ticket.CardInformation
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardContent
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardInformation
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetSeTarget
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.UploadProductIntoSe
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ticketingsdk.Sdk
import java.net.HttpURLConnection
import java.net.URL

/** Tickets job: a product bought through the SDK is loaded on the SIM once paid (qualanix, card manager). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SimShadowTelephonyManager::class], application = Application::class)
class PartnersCardTest {

    @Test
    fun boughtProductIsLoadedOnceItIsPaid() {
        val d = Devices()
        val partners = Sdk.partners("qualanix.pconfig")
        // A bare resumed Activity, passed to the binding and upload params that need one.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The SDK registers the card manager at init and selects the SIM on binding.
        assertTrue(Sdk.await<Boolean> { partners.bindBookService(BindBookService.Params(activity).apply { attach(it) }) }.get())
        d.installCardlet() // the NFC agent knows the SIM once the card manager has connected to it

        // single() requires the sales server to offer exactly one product.
        val offer = Sdk.await<List<Product>> { partners.getOffers(GetOffers.Params().apply { attach(it) }) }.get().single()
        // The SE target and card information are read before buying; for the card information only
        // a non-null version is required.
        assertEquals(1, Sdk.await<Int> { partners.getSeTarget(GetSeTarget.Params().apply { attach(it) }) }.get())
        assertTrue(Sdk.await<CardInformation> { partners.getCardInformation(GetCardInformation.Params().apply { attach(it) }) }.get().version != null)
        // The result is not checked; the purchase below relies on the cart holding the offer.
        Sdk.await<List<Product>> { partners.addToCart(AddToCart.Params(offer.codeProduct.toString()).apply { attach(it) }) }
        val purchasing = Sdk.await<Purchasing> { partners.purchase(Purchase.Params("rider@example.org").apply { attach(it) }) }.get()
        // The loading session id names the order both in d.sales.paidOrders and in the uploads.
        val order = purchasing.loadingSessionId!!
        // The order's payment page, served by the sales server, answers unpaid.
        val page = URL(purchasing.url).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header can be read. It is resolved against
        // the page URL, which also covers a relative location, before Payment.decode reads it.
        page.instanceFollowRedirects = false
        assertEquals(Payment.Value.ERROR, Payment.decode(URL(URL(purchasing.url), page.getHeaderField("Location")).toString()))

        val unpaid = Sdk.await<CardProduct> { partners.uploadProductIntoSe(UploadProductIntoSe.Params(activity, order).apply { attach(it) }) }
        // Before payment the upload fails with CCM_UPLOAD_TICKETS.
        assertEquals(ReturnCode.CCM_UPLOAD_TICKETS, unpaid.failure().code)

        // Marking the order paid is the only change between the failing and the succeeding upload.
        d.sales.paidOrders.add(order)
        val loaded = Sdk.await<CardProduct> { partners.uploadProductIntoSe(UploadProductIntoSe.Params(activity, order).apply { attach(it) }) }
        assertEquals(true, loaded.get().isSuccessful)
        val content = Sdk.await<CardContent> { partners.getCardContent(GetCardContent.Params(false).apply { attach(it) }) }.get()
        // The card then holds exactly one ticket, with product code 0x1701.
        assertEquals(0x1701, content.tickets!!.single().productCode)
    }
}
