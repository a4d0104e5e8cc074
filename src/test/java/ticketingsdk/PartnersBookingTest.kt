package ticketingsdk

import android.app.Application
import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.data.partners.business.book.CartItem
import com.garlato.landador.sdk.data.partners.business.book.Order
import com.garlato.landador.sdk.data.partners.business.book.Payment
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.Purchasing
import com.garlato.landador.sdk.data.partners.business.book.TicketPrices
import com.garlato.landador.sdk.data.partners.business.book.interactor.AddToCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOrders
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetTicketPrices
import com.garlato.landador.sdk.data.partners.business.book.interactor.Purchase
import com.garlato.landador.sdk.data.partners.business.book.interactor.RemoveFromCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.ValidateCart
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/** Booking job through Partners: offers, cart, totals, validation, purchase, payment and orders. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PartnersBookingTest {

    @Test
    fun offersCartAndTotals() {
        val partners = Sdk.partners("knl.pconfig")
        val offers = Sdk.await<List<Product>> { partners.getOffers(GetOffers.Params().apply { attach(it) }) }.get()
        assertEquals(listOf("Single ticket", "Day pass", "Monthly pass"), offers.map { it.libelle })
        assertEquals("One trip within 1 hour", offers[0].descriptionShort)
        // The third offer is a membership-type product.
        assertEquals(Product.TypeTicket.MEMBERSHIP, offers[2].type)

        // Products are added by offer id: two of id 1, then one of id 2.
        assertFalse(Sdk.await<List<Product>> { partners.addToCart(AddToCart.Params("1", 2).apply { attach(it) }) }.hasFailed())
        assertFalse(Sdk.await<List<Product>> { partners.addToCart(AddToCart.Params("2", 1).apply { attach(it) }) }.hasFailed())
        // An id absent from the offers fails with the wrong-product code; the totals below show
        // the cart kept only the two earlier lines.
        assertEquals(ReturnCode.HERMAAS_WRONG_PRODUCT_ID,
            Sdk.await<List<Product>> { partners.addToCart(AddToCart.Params("99", 1).apply { attach(it) }) }.failure().code)
        // Totals are Float values, compared within 0.001 to absorb rounding.
        assertEquals(8.25f, partners.cartTotalPrice()!!.value!!, 0.001f)
        assertEquals(0.75f, partners.cartTotalVat()!!.value!!, 0.001f)

        // Removing one of product 1 lowers its quantity from 2 to 1 instead of dropping the line,
        // so two lines of quantity 1 remain.
        assertFalse(Sdk.await<List<Product>> { partners.removeFromCart(RemoveFromCart.Params("1", 1).apply { attach(it) }) }.hasFailed())
        assertEquals(listOf(1, 1), partners.cartItems().map { it.quantity })
        // Validation returns the validated cart lines, one for each product.
        assertEquals(2, Sdk.await<List<CartItem>> { partners.validateCart(ValidateCart.Params().apply { attach(it) }) }.get().size)

        // dropCart empties the local cart at once, with no callback; validating the empty cart
        // then fails with the empty-cart code.
        partners.dropCart()
        assertTrue(partners.cartItems().isEmpty())
        assertEquals(ReturnCode.HERMAAS_EMPTY_CART,
            Sdk.await<List<CartItem>> { partners.validateCart(ValidateCart.Params().apply { attach(it) }) }.failure().code)
    }

    @Test
    fun purchaseGoesToAnUnpaidPaymentAndIsListedInOrders() {
        val partners = Sdk.partners("hellogo.pconfig")
        // An anonymous account gives the customer id the orders are kept under.
        Sdk.await<Void> { partners.createAccount(CreateAccount.Params().apply { attach(it) }) }
        // One journey with a single section from Gare to Port, plus the ticket line to buy; the
        // order read back later takes its from and to names from this section.
        val journey = """{"journeys":[{"departure_date_time":"20240526T080000","arrival_date_time":"20240526T083000",
            "sections":[{"from":{"name":"Gare"},"to":{"name":"Port"}}]}],"tickets":[{"id":2,"ticket_id":"t1","quantity":1}]}"""

        // The first argument, 3, is returned as prices.index.
        val prices = Sdk.await<TicketPrices> {
            partners.getTicketPrice(GetTicketPrices.Params(3, """[{"id":2,"ticket_id":"t1","quantity":1}]""").apply { attach(it) })
        }.get()
        assertEquals(3, prices.index)
        assertTrue(prices.tickets!!.contains("Day pass"))

        // The purchase result's url is the SDK's payment base URL.
        val purchasing = Sdk.await<Purchasing> { partners.purchase(Purchase.Params(journey).apply { attach(it) }) }.get()
        assertEquals(purchasing.url, partners.paymentBaseUrl())
        assertEquals(Payment.Value.ERROR, Payment.decode(landingPage(purchasing.url!!)))

        // single() requires exactly one order under the anonymous customer, and it carries the
        // section's stop names.
        val orders = Sdk.await<List<Order>> { partners.getOrders(GetOrders.Params().apply { attach(it) }) }.get()
        assertEquals("Gare", orders.single().from)
        assertEquals("Port", orders.single().to)
    }

    @Test
    fun knlOrderCarriesTheCurrencyOfItsOffers() {
        val partners = Sdk.partners("knl.pconfig")
        assertFalse(Sdk.await<Void> { partners.createAccount(CreateAccount.Params().apply { attach(it) }) }.hasFailed())
        // Offers are loaded before adding to the cart; the order's currency is expected to follow
        // them.
        Sdk.await<List<Product>> { partners.getOffers(GetOffers.Params().apply { attach(it) }) }
        assertFalse(Sdk.await<List<Product>> { partners.addToCart(AddToCart.Params("1", 2).apply { attach(it) }) }.hasFailed())
        val purchasing = Sdk.await<Purchasing> {
            // This purchase sends an email address together with the current cart items.
            partners.purchase(Purchase.Params("rider@example.org", partners.cartItems()).apply { attach(it) })
        }.get()

        // The order as the booking back-end received it.
        val customer = partners.prefs.getString("hofundCustomerId", true)
        val orders = URL(URL(purchasing.url), "/hermaas/customers/$customer/orders").openConnection()
        orders.setRequestProperty("Authorization", "Basic b3JkZXJz")
        // single() requires exactly one order in the returned array.
        val order = JsonParser.parseString(orders.getInputStream().reader().readText()).asJsonArray.single().asJsonObject
        assertEquals("EUR", order.getAsJsonObject("currency")?.get("iso_code")?.asString)
    }

    @Test
    fun taoBasketIsPaidOnlyOnceTheBackEndValidatedIt() {
        val partners = Sdk.partners("tao.pconfig")
        // Offers open an anonymous account first; an offer no longer for sale is left out.
        val offers = Sdk.await<List<Product>> { partners.getOffers(GetOffers.Params().apply { attach(it) }) }.get()
        assertEquals(listOf("Single ticket", "Day pass"), offers.map { it.libelle })
        // Two of the day offer reach the allowed quantity, so adding a third is refused and the
        // cart keeps two.
        assertFalse(Sdk.await<List<Product>> { partners.addToCart(AddToCart.Params("o-day", 2).apply { attach(it) }) }.hasFailed())
        assertEquals(ReturnCode.EV_TECH_VAD_MAX_QUANTITY_REACHED,
            Sdk.await<List<Product>> { partners.addToCart(AddToCart.Params("o-day", 1).apply { attach(it) }) }.failure().code)
        // 9.6 is the total for the two day offers alone, the only line in the cart.
        assertEquals(9.6f, partners.cartTotalPrice()!!.value!!, 0.001f)

        val wallet = Sdk.wallet!!
        fun purchase(): com.garlato.landador.sdk.engine.toolbox.io.Result<Purchasing> {
            wallet.addAccount(partners.user()!!.portalTechnicalId, partners.prefs.getString("sharedPrefsGarlatoAccessToken", true), 1)
            return Sdk.await { partners.purchase(Purchase.Params("rider@example.org").apply { attach(it) }) }
        }
        // Purchasing before validateCart fails with the cart-not-validated code.
        assertEquals(ReturnCode.EV_TECH_VAD_CART_NOT_VALIDATED, purchase().failure().code)

        // Validation returns one line, holding the two day offers.
        assertEquals(1, Sdk.await<List<CartItem>> { partners.validateCart(ValidateCart.Params().apply { attach(it) }) }.get().size)
        val page = purchase().get().url!!
        // The returned page is HTML whose form posts to the back-end's /payment/ path, built from
        // the base URL without its trailing segment.
        assertTrue(page, page.contains("action=\"${partners.paymentBaseUrl()!!.removeSuffix("/evtechvad/")}/payment/"))
    }

    @Test
    fun paymentReturnWithAStrayPercentSignIsStillRead() {
        Sdk.partners("hellogo.pconfig")
        // A % not followed by two hex digits is invalid percent-encoding, yet decode must still
        // read SUCCESS from this return address.
        assertEquals(Payment.Value.SUCCESS, Payment.decode("http://127.0.0.1/hermaas/success?label=100%"))
    }

    /** Follows the payment page to where the payment service sends the buyer back. */
    private fun landingPage(url: String): String {
        // With redirects not followed, the connection stops at the first response, so its Location
        // header can be read.
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        // Location may be relative, so it is resolved against the page URL; reading the header
        // sends the request.
        return URL(URL(url), connection.getHeaderField("Location")).toString().also { connection.disconnect() }
    }
}
