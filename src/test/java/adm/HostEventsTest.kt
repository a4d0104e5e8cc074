/*
 * Checks that the booking UI's requests reach the host's JavaScript side as named events, and that
 * back from the basket returns to the shop list. Host records every event sent through the current
 * React context, so the test reads the order in which the three requests were forwarded. It then
 * walks from the shop to the basket and presses back.
 */
package adm

import android.app.Application
import android.view.View
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The host forwards the booking UI's requests to its JavaScript side and hands it back presses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HostEventsTest {
    @Test
    fun requestsGoToJavaScriptAndBackReturnsToTheShop() {
        val host = Host("knl.pconfig", "knl").placeShop()
        // The add-to-cart button shows that the offers have loaded and the booking UI is in place
        // before any request is sent.
        host.idle { host.activity.findViewById<View>(R.id.button_holder_book_shop_add_to_cart) != null }
        BookTicketUI.instance.openAccountLoginForProfile()
        BookTicketUI.instance.openAccountCreateForProfile()
        BookTicketUI.instance.openBookShopFromTickets()
        // List equality checks both the event names and their order, and it fails on any extra
        // event.
        assertEquals(listOf("handleAccountLogin", "handleAccountCreate", "handleBookShopOpen"), host.events)

        host.activity.findViewById<View>(R.id.button_holder_book_shop_add_to_cart).performClick()
        val checkout = host.activity.findViewById<View>(R.id.linear_layout_shop_checkout)
        host.idle { checkout.isShown }
        checkout.performClick()
        host.idle { host.activity.findViewById<View>(R.id.button_basket_pay)?.isShown == true }
        // Back is sent while the basket shows; the wait ends once the pay button has left the
        // hierarchy, and then the shop's list must be visible again.
        host.activity.onBackPressed()
        host.idle { host.activity.findViewById<View>(R.id.button_basket_pay) == null }
        assertTrue(host.activity.findViewById<View>(R.id.recycler_shop).isShown)
    }
}
