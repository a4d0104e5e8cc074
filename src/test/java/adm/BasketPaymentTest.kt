/*
 * Drives the booking UI inside the host activity from basket to the hosted payment page and checks
 * what an unpaid return does. Each test builds a fresh Host through basket(), which adds one offer
 * and opens the basket. paymentPage() then fills in the form and returns the address loaded in the
 * payment web view. landingPage() reads one redirect from that address by hand to get the return
 * address, which the tests feed to the web view client as a page start. refused() reads the latest
 * dialog's texts, so the calls must come in that order.
 */
package adm

import android.app.Application
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.presentation.ui.book.summary.BookSummaryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** From the host: basket form, purchase, the hosted payment page; unpaid never reaches the summary. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BasketPaymentTest {

    /**
     * Every call places the shop in a new activity, so no basket state is carried between tests.
     */
    private fun basket(): Host {
        val host = Host("knl.pconfig", "knl").placeShop()
        host.idle { host.activity.findViewById<View>(R.id.button_holder_book_shop_add_to_cart) != null }
        host.activity.findViewById<Button>(R.id.button_holder_book_shop_add_to_cart).performClick()
        val checkout = host.activity.findViewById<View>(R.id.linear_layout_shop_checkout)
        host.idle { checkout.isShown }
        checkout.performClick()
        // The safe call treats a pay button that is not yet inflated the same as a hidden one, so
        // idle keeps polling instead of throwing.
        return host.idle { host.activity.findViewById<View>(R.id.button_basket_pay)?.isShown == true }
    }

    /** Pays the basket: the hosted payment page opens in the web view, whose address it answers. */
    private fun paymentPage(host: Host): String {
        host.activity.findViewById<EditText>(R.id.edit_text_basket_email_address).setText("rider@example.org")
        host.activity.findViewById<Switch>(R.id.switch_basket_terms_and_conditions).isChecked = true
        host.activity.findViewById<Button>(R.id.button_basket_pay).performClick()
        // This is a lambda so the web view is looked up again on every poll; the shadow's
        // lastLoadedUrl stays null until loadUrl has been called.
        val page = { host.activity.findViewById<WebView>(R.id.webview_payment)?.let { shadowOf(it).lastLoadedUrl } }
        host.idle { page() != null }
        // The !! fails here if no page was loaded within idle's ten-second bound.
        return page()!!
    }

    /**
     * ShadowDialog.getLatestDialog is process-wide, and texts() skips views that are not shown, so
     * a dismissed dialog's message does not count.
     */
    private fun refused(host: Host) =
        host.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Your payment has been refused")

    @Test
    fun unpaidPurchaseIsRefusedAndStaysOffTheSummary() {
        val host = basket()
        val url = paymentPage(host)
        // The payment page is expected at exactly the Partners payment base URL, not at a path
        // below it.
        assertEquals(host.partners.paymentBaseUrl(), url)

        // The payment service sends the buyer back; unpaid, the return decodes to a refusal.
        val webView = host.activity.findViewById<WebView>(R.id.webview_payment)
        // onPageStarted is called directly with the return address, so the client's handling of
        // the return runs as if the web view had begun loading it.
        shadowOf(webView).webViewClient.onPageStarted(webView, landingPage(url), null)
        host.idle()
        assertTrue(refused(host))
        assertFalse(host.activity.supportFragmentManager.fragments.any { it is BookSummaryFragment })
    }

    @Test
    fun aPaymentAnsweredInTheBackgroundIsShownOnReturn() {
        val host = basket()
        val url = paymentPage(host)
        // The buyer is in another app (the bank's) when the payment service sends them back.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.currentState = Lifecycle.State.STARTED
        val webView = host.activity.findViewById<WebView>(R.id.webview_payment)
        shadowOf(webView).webViewClient.onPageStarted(webView, landingPage(url), null)
        host.idle()
        // No refusal is shown yet: the answer is held while the process is only started.
        assertFalse(refused(host))

        // The process lifecycle goes back to RESUMED and the activity is paused and resumed, which
        // is the return that must bring up the held refusal.
        process.currentState = Lifecycle.State.RESUMED
        host.controller.pause().resume()
        host.idle()
        assertTrue(refused(host))
    }

    @Test
    fun termsSwitchNeedsAValidEmail() {
        val host = basket()
        val terms = host.activity.findViewById<Switch>(R.id.switch_basket_terms_and_conditions)
        // An address without an @ or a domain fails the email check, so switching the terms on is
        // expected to be undone right away.
        host.activity.findViewById<EditText>(R.id.edit_text_basket_email_address).setText("not an address")
        terms.isChecked = true
        assertFalse(terms.isChecked)
        assertFalse(host.activity.findViewById<Button>(R.id.button_basket_pay).isActivated)
    }

    private fun landingPage(url: String): String {
        // instanceFollowRedirects is false, so the first response's Location header can be read
        // instead of being followed.
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        return URL(URL(url), connection.getHeaderField("Location")).toString().also { connection.disconnect() }
    }
}
