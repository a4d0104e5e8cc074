/*
 * Drives the ticketing app's screens through a Host on the qualanix configuration over the Devices
 * set-up, then checks what the SIM and the SDK hold afterwards. Each test builds its Devices
 * first, so the SIM, NFC agent and sales side are in place before the Host or a TicketActivity
 * reads them. Screens are driven by clicks and then settled with host.idle, optionally given a
 * condition to wait for. The helpers openTickets and sendProfile chain these steps for the tickets
 * and profile flows. Card records and sales holders are seeded before the screens read them.
 */
package cardnfc

import adm.Host
import android.app.Application
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.garlato.landador.sdk.data.partners.business.account.Civility
import com.garlato.landador.sdk.data.partners.business.account.interactor.Authenticate
import com.garlato.landador.sdk.data.partners.business.account.interactor.CreateAccount
import com.garlato.landador.sdk.data.partners.business.nfc.interactor.IsCardletInstalled
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.bridge.rn.ticket.TicketActivity
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.BookShopFragment
import com.garlato.landador.ui.bookticket.presentation.ui.nfc.welcome.NfcWelcomeFragment
import com.garlato.landador.ui.bookticket.presentation.ui.profile.preview.ProfilePreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ticketingsdk.Sdk

/** SIM install, tickets and card profile from the host, on the card manager's configuration (qualanix), over the device stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SimShadowTelephonyManager::class], application = Application::class)
class HostCardJobsTest {

    /**
     * Looks the view up in the host's current activity and clicks it; an unknown id fails on the
     * null view instead of being skipped.
     */
    private fun Host.click(id: Int) = activity.findViewById<View>(id).performClick()
    /**
     * Answers false when the view is absent as well as when it is hidden, so it can serve as an
     * idle condition before the screen exists.
     */
    private fun Host.shown(id: Int) = activity.findViewById<View>(id)?.isShown == true

    /** The device with the cardlet already on the SIM. */
    private fun installedDevice() = Devices().apply { agent.setSeId("8933010000000000001"); installCardlet() }

    /** The tickets screen as the host's JavaScript opens it, once it has read the card. */
    private fun openTickets(host: Host): TicketActivity {
        // Builds and resumes a fresh TicketActivity. Both text views are looked up once and
        // polled, so the wait ends on either a read card number or an error message, not only on
        // success.
        val screen = Robolectric.buildActivity(TicketActivity::class.java).setup()
        val card = screen.get().findViewById<TextView>(R.id.text_ticket_card_number)
        val error = screen.get().findViewById<TextView>(R.id.text_ticket_error_message_description)
        host.idle { card.text.isNotEmpty() || error.text.isNotEmpty() }
        return screen.get()
    }

    /**
     * With a plain Devices there is no cardlet yet, so the shop starts at the NFC welcome. The
     * test follows start, the launch step and the install to its done button, then asks the SDK
     * whether the cardlet is now on the SIM.
     */
    @Test
    fun simInstallRunsFromTheShopViewToItsEnd() {
        // The result is unused: the environment it sets up is what the Host's SDK talks to.
        Devices()
        val host = Host("qualanix.pconfig", "qualanix").placeShop()
        host.click(R.id.button_nfc_welcome_start)
        // The pre-installation button only appears after the host has idled, so its label is read
        // after this wait.
        host.idle { host.shown(R.id.button_preinstallation_action) }
        // The NFC agent is installed: the walk-through starts at its launch step.
        val action = host.activity.findViewById<Button>(R.id.button_preinstallation_action)
        assertEquals(host.activity.getString(R.string.launch_the_installation), action.text.toString())
        action.performClick()
        host.idle { host.shown(R.id.button_installation_done) }
        assertTrue(host.shown(R.id.button_installation_done))
        // Sdk.await hands its callback to attach and returns the outcome; get() gives the Boolean
        // the SDK answered.
        assertTrue(Sdk.await<Boolean> { host.partners.isCardletInstalled(IsCardletInstalled.Params().apply { attach(it) }) }.get())
    }

    @Test
    fun failedInstallLeadsToTheErrorAndItsFaq() {
        Devices(99) // the platform offers another service than the app's: the install fails
        val host = Host("qualanix.pconfig", "qualanix").placeShop()
        host.click(R.id.button_nfc_welcome_start)
        host.idle { host.shown(R.id.button_preinstallation_action) }
        host.click(R.id.button_preinstallation_action)
        host.idle { host.shown(R.id.button_error_faq) }
        // The failure screen's FAQ button leads to a web view, whose last loaded URL must be the
        // faqUrl string resource.
        host.click(R.id.button_error_faq)
        host.idle { host.shown(R.id.web_view_default) }
        val page = host.activity.findViewById<WebView>(R.id.web_view_default)
        assertEquals(host.activity.getString(R.string.faqUrl), shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun shopStaysOnARepeatedInitViewWithTheCardInstalled() {
        // The cardlet is already installed, so placing the shop lands on BookShopFragment directly
        // instead of the NFC welcome.
        installedDevice()
        val host = Host("qualanix.pconfig", "qualanix").placeShop()
        // A lambda, so each call reads the fragment manager's list afresh after the re-init.
        val fragments = { host.activity.supportFragmentManager.fragments }
        assertTrue(fragments().any { it is BookShopFragment })
        // A second initView must not send an installed device back to the welcome flow.
        host.shop.initView()
        host.idle()
        assertTrue(fragments().any { it is BookShopFragment })
        assertFalse(fragments().any { it is NfcWelcomeFragment })
    }

    @Test
    fun shopOpenedOverTheTicketsComesBackWhenTheScreenIsRecreated() {
        installedDevice()
        // Only host.idle is used below; otherwise the Host is built for its side effects.
        val host = Host("qualanix.pconfig", "qualanix")
        val screen = Robolectric.buildActivity(TicketActivity::class.java).setup()
        // Puts the shop over the tickets under the tag BookShopFragment, which the final check
        // looks it up by. commitNow makes it part of the state saved next.
        screen.get().supportFragmentManager.beginTransaction()
            .replace(R.id.ticket_fragment_container, BookShopFragment.newInstance(), "BookShopFragment").commitNow()
        // The system kept the screen's state and builds it again from that state.
        val state = Bundle().also { screen.pause().stop().saveInstanceState(it).destroy() }
        // setup(state) hands the saved Bundle to onCreate, so the shop must come back from it
        // rather than the screen starting afresh.
        val again = Robolectric.buildActivity(TicketActivity::class.java).setup(state)
        host.idle()
        assertTrue(again.get().supportFragmentManager.findFragmentByTag("BookShopFragment") is BookShopFragment)
    }

    @Test
    fun ticketsListsTheCardContent() {
        val d = installedDevice()
        // a personalised card holding one 7-day pass (as in SdkCardReadTest)
        d.sim.writeRecord(Devices.AID, 0x07, 1, Devices.record(6, 1, 14, 9000, 4, 1, 8, 0))
        d.sim.writeRecord(Devices.AID, 0x1E, 1, Devices.record(16, 0x1701, 5, 1))
        d.sim.writeRecord(Devices.AID, 0x09, 1, Devices.record(16, 0x1701, 14, 10000, 14, 10007))
        // Built after the records are written, so the tickets screen reads the seeded card.
        val host = Host("qualanix.pconfig", "qualanix")
        val tickets = openTickets(host)
        // host.texts collects the texts under the decor view. The validity line matches the end
        // date SdkCardReadTest reads from the same records.
        assertTrue(host.texts(tickets.window.decorView).contains("Valid until 26/05/2024 23:59"))
        // 305419896 is 0x12345678 in decimal, the serial number SdkCardReadTest reads from the
        // same device.
        assertEquals("Pass pass card number 305419896", tickets.findViewById<TextView>(R.id.text_ticket_card_number).text.toString())
    }

    /**
     * From the tickets of a card without a profile: the profile asks the host to log in, the host's
     * JavaScript signs the rider in and opens the tickets again, and the form on top is sent with
     * the card number and a birthday of 12/05/1990. Gives the tickets screen once it answered.
     */
    private fun sendProfile(host: Host, email: String, meanwhile: () -> Unit = {}): TicketActivity {
        // A var, because the login step finishes this activity and a new one is built further
        // down.
        var tickets = openTickets(host)
        assertTrue(tickets.findViewById<View>(R.id.button_ticket_profile).isShown)
        tickets.findViewById<View>(R.id.button_ticket_profile).performClick()
        // The login button may not exist yet, hence the null-safe check in the wait.
        host.idle { tickets.findViewById<View>(R.id.button_profile_login)?.isShown == true }
        tickets.findViewById<View>(R.id.button_profile_login).performClick()
        // Login is left to the host: its only event is handleAccountLogin, and the tickets screen
        // finishes itself.
        assertEquals(listOf("handleAccountLogin"), host.events)
        assertTrue(tickets.isFinishing)

        // Runs after the screen has closed and before the account exists, the gap in which a
        // caller can change the card.
        meanwhile()
        // Creates and signs in the account through the SDK as the host's JavaScript would; neither
        // call may fail.
        assertFalse(Sdk.await<Void> {
            host.partners.createAccount(CreateAccount.Params("Ada", "Lovelace", email, "pass", null, Civility.Mrs).apply { attach(it) })
        }.hasFailed())
        assertFalse(Sdk.await<Void> { host.partners.authenticate(Authenticate.Params(email, "pass").apply { attach(it) }) }.hasFailed())
        // A new TicketActivity, now with a signed-in rider, opens the profile form; the wait ends
        // when its add button shows.
        tickets = Robolectric.buildActivity(TicketActivity::class.java).setup().get()
        host.idle { tickets.findViewById<View>(R.id.button_profile_add)?.isShown == true }
        tickets.findViewById<EditText>(R.id.edit_text_profile_add_card_number).setText("305419896")
        // Tapping the day field opens a DatePickerDialog. updateDate takes a zero-based month, so
        // (1990, 4, 12) is 12 May 1990, written 12/05/1990 as in the holders the tests add.
        tickets.findViewById<View>(R.id.edit_text_profile_add_birthday_day).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 4, 12) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.idle()
        // Confirming the dialog fills the split date fields; only the year field is checked, as
        // 1990.
        assertEquals("1990", tickets.findViewById<EditText>(R.id.edit_text_profile_add_birthday_year).text.toString())
        tickets.findViewById<View>(R.id.button_profile_add).performClick()
        val message = tickets.findViewById<TextView>(R.id.text_view_profile_add_error_message)
        // Ends on either outcome: the error message for a refusal, or ProfilePreviewFragment for
        // success.
        host.idle { message.isShown || tickets.supportFragmentManager.fragments.any { it is ProfilePreviewFragment } }
        return tickets
    }

    @Test
    fun profileOfTheCardHolderIsWrittenOnTheCardAndPreviewed() {
        val d = installedDevice()
        // The holder matches the form, card 305419896 and 12/05/1990. The 3 is what the card must
        // carry afterwards.
        d.sales.addHolder("305419896", "12/05/1990", 3)
        val host = Host("qualanix.pconfig", "qualanix")
        val tickets = sendProfile(host, "holder@example.org") {
            // The card was made nominative at a sales office (the sales stand-in offers no
            // personalisation: the card manager asks for it under a name it keeps encrypted).
            d.sim.writeRecord(Devices.AID, 0x07, 1, Devices.record(6, 1, 14, 9000, 4, 1, 8, 0))
        }
        assertTrue(tickets.supportFragmentManager.fragments.any { it is ProfilePreviewFragment })
        // Byte 3 of record 1 under 0x07 holds 3, the value given to addHolder, so the profile
        // reached the card.
        assertEquals(3, d.sim.readRecord(Devices.AID, 0x07, 1)[3].toInt())
    }

    @Test
    fun profileOfAnotherBirthdayIsRefusedByTheAssociation() {
        val d = installedDevice()
        // The holder's birthday is 13/05/1990, while sendProfile always enters 12/05/1990, so the
        // association refuses.
        d.sales.addHolder("305419896", "13/05/1990", 3)
        // There is no meanwhile step here, so nothing is written to the card between login and
        // form.
        val tickets = sendProfile(Host("qualanix.pconfig", "qualanix"), "profile@example.org")
        val message = tickets.findViewById<TextView>(R.id.text_view_profile_add_error_message)
        assertEquals(tickets.getString(R.string.association_client_error_description), message.text.toString())
        // A refusal leaves no preview behind.
        assertFalse(tickets.supportFragmentManager.fragments.any { it is ProfilePreviewFragment })
    }
}
