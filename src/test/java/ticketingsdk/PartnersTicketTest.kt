package ticketingsdk

import android.app.Application
import android.os.Looper
import com.garlato.landador.sdk.data.partners.business.ticket.interactor.SetLoadingSessionId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The loading-session id of the tickets job, kept between a purchase and the upload of its product
 * (card reads and the upload are tested with the card stand-ins in cardnfc.SdkCardJobsTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PartnersTicketTest {

    @Test
    fun loadingSessionIdIsKeptUntilRemoved() {
        val partners = Sdk.partners("qualanix.pconfig")
        assertFalse(Sdk.await<Void> { partners.setLoadingSessionId(SetLoadingSessionId.Params("R7").apply { attach(it) }) }.hasFailed())
        assertEquals("R7", partners.getLoadingSessionId())

        partners.removeLoadingSessionId()
        repeat(100) { if (partners.getLoadingSessionId() != "") Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals("", partners.getLoadingSessionId())
    }
}
