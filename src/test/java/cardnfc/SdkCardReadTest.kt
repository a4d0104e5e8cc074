/*
 * Reads a card through Partners.getCardContent after three records are written to the Devices SIM,
 * then checks the serial number, the personalisation and the one ticket decoded from them.
 */
package cardnfc

import android.app.Application
import com.garlato.landador.sdk.data.partners.Partners
import com.garlato.landador.sdk.data.partners.business.ticket.CardContent
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.GetCardContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ticketingsdk.Sdk

/** The card read through the ticketing SDK: the contracts of the card (loading is PartnersTicketTest's). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SimShadowTelephonyManager::class], application = Application::class)
class SdkCardReadTest {

    /**
     * Wraps the call in Sdk.await; callers take the outcome with get().
     */
    private fun content(partners: Partners) =
        Sdk.await<CardContent> { partners.getCardContent(GetCardContent.Params(false).apply { attach(it) }) }

    @Test
    fun readsTheContractsOfTheSimCard() {
        val d = Devices()
        val partners = Sdk.partners("qualanix.pconfig")
        // The card manager is bound before the records are written and read.
        d.boundCardManager()
        // a personalised card holding one 7-day pass (tariff type 17h) in contract record 1
        d.sim.writeRecord(Devices.AID, 0x07, 1, Devices.record(6, 1, 14, 9000, 4, 1, 8, 0))
        d.sim.writeRecord(Devices.AID, 0x1E, 1, Devices.record(16, 0x1701, 5, 1))
        d.sim.writeRecord(Devices.AID, 0x09, 1, Devices.record(16, 0x1701, 14, 10000, 14, 10007))

        val card = content(partners).get()

        // The test does not write the serial: 0x12345678 comes with the Devices SIM and is
        // reported as the decimal string 305419896.
        assertEquals(0x12345678L.toString(), card.serialNumber)
        assertTrue(card.isPersonalized == true)
        assertEquals(1, card.tickets!!.size)
        assertEquals(0x1701, card.tickets!![0].productCode)
        assertEquals("26/05/2024 23:59", card.tickets!![0].validityEndDate)
    }
}
