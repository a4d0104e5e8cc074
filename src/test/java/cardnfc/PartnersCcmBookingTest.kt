/*
 * Checks the Partners booking calls on the qualanix configuration once the card manager is bound,
 * and the offers' time-out on Robolectric's system clock. Before any fetch hasOffersTimedOut is
 * false. After the fetch it stays false at nine minutes, turns true at eleven, and answers true
 * only once for that fetch.
 */
package cardnfc

import android.app.Application
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.interactor.AddToCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.EditInCart
import com.garlato.landador.sdk.data.partners.business.book.interactor.GetOffers
import com.garlato.landador.sdk.data.partners.business.book.interactor.OfferDetails
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import ticketingsdk.Sdk
import java.time.Duration

/** Booking through the card manager (qualanix): offers, details, cart edit and the offers' time-out. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SimShadowTelephonyManager::class], application = Application::class)
class PartnersCcmBookingTest {

    @Test
    fun offersExpireTenMinutesAfterTheyWereFetched() {
        val d = Devices()
        val partners = Sdk.partners("qualanix.pconfig")
        // Binds the card manager before any call through partners.
        d.boundCardManager()
        // No offers have been fetched yet, so nothing has timed out.
        assertFalse(partners.hasOffersTimedOut())

        val offers = Sdk.await<List<Product>> { partners.getOffers(GetOffers.Params().apply { attach(it) }) }.get()
        assertEquals("Pass 7 jours", offers.single().libelle)
        val details = Sdk.await<Product> { partners.offerDetails(OfferDetails.Params(offers.single().codeProduct.toString()).apply { attach(it) }) }.get()
        assertEquals(Product.TypeConfiguration.NO_CONFIGURATION, details.typeConfiguration)
        assertFalse(Sdk.await<List<Product>> { partners.addToCart(AddToCart.Params(offers.single().codeProduct.toString()).apply { attach(it) }) }.hasFailed())
        // The cart holds one item, the product the edit below is tried on.
        assertEquals(1, partners.cartItems().size)
        val edited = Sdk.await<List<Product>> { partners.editInCart(EditInCart.Params(offers.single().codeProduct.toString(), null, null).apply { attach(it) }) }
        // The sales server's product has no quantity or date to edit.
        assertEquals(ReturnCode.CCM_EDIT_IN_CART, edited.failure().code)

        // 9 minutes after the fetch the offers are still valid; 2 more make 11, past the
        // ten-minute limit.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(9))
        assertFalse(partners.hasOffersTimedOut())
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2))
        assertTrue(partners.hasOffersTimedOut())
        // A second query right after the true answer returns false.
        assertFalse("reported once per fetch", partners.hasOffersTimedOut())
    }
}
