/*
 * Fills the wallet SDK behind Sdk with two tickets for a rider created through Partners on the knl
 * configuration, then checks how fetchWalletContents splits them. The LIVE ticket lands among the
 * available tickets and the USED one among the used tickets.
 */
package cardnfc

import android.app.Application
import com.belsavik.justride.sdk.internal.models.ticket.Ticket
import com.belsavik.justride.sdk.internal.models.ticket.TicketState
import com.belsavik.justride.sdk.models.ticket.Price
import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.data.partners.business.ticket.Wallet
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.FetchWalletContents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ticketingsdk.Sdk
import java.util.Date

/** Through the ticketing SDK: the wallet of the signed-in rider, from the wallet SDK. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkWalletTest {

    @Test
    fun fetchesTheWalletOfTheSignedInRider() {
        val partners = Sdk.partners("knl.pconfig")
        // Read after Sdk.partners; the !! requires the wallet to exist by then.
        val wallet = Sdk.wallet!!
        assertFalse(Sdk.await<Void> { partners.createAccount(CreateAccount.Params().apply { attach(it) }) }.hasFailed())
        // The created user's id is the rider the tickets are added under.
        val rider = partners.user()!!.id!!
        wallet.addTicket(rider, Ticket("t1", "PASS", "Pass 1 jour", Date(1000), TicketState.LIVE, null, null, Price(450, "EUR")))
        wallet.addTicket(rider, Ticket("t0", "TICKET", "Ticket 1 voyage", Date(500), TicketState.USED, null, null, Price(170, "EUR")))

        val contents = Sdk.await<Wallet> { partners.fetchWalletContents(FetchWalletContents.Params().apply { attach(it) }) }.get()

        assertEquals("t1", contents.availableTickets!!.single().ticketId)
        // The price is given as 450 cents and reported as 4.5.
        assertEquals(4.5, contents.availableTickets!!.single().price!!.amount, 0.0)
        assertEquals("t0", contents.usedTickets!!.single().ticketId)
    }
}
