/*
 * Tests the shop view placed in the host: the offers from the knl configuration are listed with
 * their prices, adding one fills the cart and shows the checkout bar with the total. It also
 * checks the product-to-item mapping for a membership with no end date, and price formatting under
 * a locale that does not use Latin digits.
 */
package adm

import android.app.Application
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.data.mapper.BookShopItemDomainDataMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

/** From the host: the shop view placed in the host lists the offers and adds one to the cart. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShopTest {
    @Test
    fun shopListsOffersAndAddsToCart() {
        val host = Host("knl.pconfig", "knl").placeShop()
        host.idle { host.activity.findViewById<View>(R.id.button_holder_book_shop_add_to_cart) != null }
        // Offer prices are shown as "1€65", while the total below is formatted differently
        // ("1.65€"); both forms are asserted exactly.
        assertTrue(host.texts().containsAll(listOf("Single ticket", "1€65", "Day pass", "4€95")))
        val checkout = host.activity.findViewById<View>(R.id.linear_layout_shop_checkout)
        // The checkout bar stays hidden while the cart is empty.
        assertTrue(!checkout.isShown)

        host.activity.findViewById<Button>(R.id.button_holder_book_shop_add_to_cart).performClick()
        host.idle { checkout.isShown }
        // single() throws unless the Partners cart holds exactly one item, and that item must have
        // quantity 1.
        assertEquals(1, host.partners.cartItems().single().quantity)
        assertTrue(checkout.isShown)
        assertEquals("1.65€", host.activity.findViewById<TextView>(R.id.text_shop_total_purchase_amount).text.toString())
    }

    @Test
    fun membershipWithAStartDateButNoEndDateIsMapped() {
        // Only the Host's construction is used here, not the shop view, so the mapper runs after
        // BookTicketUI has been initialised with the knl configuration.
        Host("knl.pconfig", "knl")
        val product = Product(type = Product.TypeTicket.MEMBERSHIP, userChoiceValidityStartDate = "01/06/2024")
        val item = BookShopItemDomainDataMapper().transform(product)
        assertEquals("01/06/2024", item.userChoiceValidityStartDate)
        // A missing end date is mapped to an empty string rather than null.
        assertEquals("", item.userChoiceValidityEndDate)
    }

    @Test
    fun pricesShowInALocaleWhoseDecimalSeparatorIsNeitherDotNorComma() {
        val default = Locale.getDefault()
        // Persian writes digits as Extended Arabic-Indic digits, so the price 1€65 is expected as
        // "۱€۶۵".
        Locale.setDefault(Locale.forLanguageTag("fa"))
        try {
            val host = Host("knl.pconfig", "knl").placeShop()
            host.idle { host.activity.findViewById<View>(R.id.button_holder_book_shop_add_to_cart) != null }
            assertTrue(host.texts().contains("۱€۶۵"))
        } finally {
            // The default locale is restored in finally, so a failed assertion does not leave
            // later tests in the same JVM formatting in Persian.
            Locale.setDefault(default)
        }
    }
}
