/*
 * Shows the ticket basket screen: the basket items with their total and VAT, either the known
 * user's name or an email field, a terms-and-conditions switch, and a payment step whose form
 * depends on BookTicketUI.instance.configurationType. For "knl" and "qualanix", a pay button is
 * activated only while the switch is on and validatePayment passes; after network, offer-timeout
 * and NFC checks, it opens BookPaymentFragment with the email. For "tao", turning the switch on
 * calls bookBasketViewModel.purchase, and the observed result loads a payment page into an
 * embedded WebView. When that page moves outside the result URL, its HTML comes back through the
 * "HtmlViewer" JavaScript interface, the ids are extracted, and handlePaymentRedirection opens
 * BookPaymentFragment with the saved WebView state. validatePayment is the shared gate: it shows
 * errors and unchecks the switch on a bad email, which in turn fires the active switch listener.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.basket

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlato.landador.sdk.engine.design.extension.observe
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.extension.hasNoNetworkConnectivity
import com.garlato.landador.sdk.engine.toolbox.extension.toHtml
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.core.extension.afterTextChanged
import com.garlato.landador.ui.bookticket.core.extension.backgroundColor
import com.garlato.landador.ui.bookticket.core.extension.colorize
import com.garlato.landador.ui.bookticket.core.extension.drawableColor
import com.garlato.landador.ui.bookticket.core.extension.extractCustomerSogenActif
import com.garlato.landador.ui.bookticket.core.extension.extractTransactionSogenActif
import com.garlato.landador.ui.bookticket.core.extension.hideKeyboard
import com.garlato.landador.ui.bookticket.core.extension.isEmailValid
import com.garlato.landador.ui.bookticket.core.ui.HtmlCodeRetrieverJavascriptInterface
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.core.ui.VerticalSpaceItemDecoration
import com.garlato.landador.ui.bookticket.presentation.model.BookPaymentModel
import com.garlato.landador.ui.bookticket.presentation.ui.book.BookFragment
import com.garlato.landador.ui.bookticket.presentation.ui.book.basket.adapter.BookBasketAdapter
import com.garlato.landador.ui.bookticket.presentation.ui.book.payment.BookPaymentFragment

import java.util.Locale

import javax.inject.Inject

/**
 * Views are bound in onViewCreated, so every lateinit view field below can only be used between
 * that call and the destruction of the view.
 */
class BookBasketFragment : BookFragment() {

    companion object {
        const val TAG = "BookBasketFragment"

        @JvmStatic
        fun newInstance() = BookBasketFragment()
    }

    /**
     * Filled by the component injection in onAttach, so it is ready before onViewCreated reads it.
     */
    @Inject
    lateinit var bookBasketViewModel: BookBasketViewModel

    private lateinit var usernameTextView: TextView
    lateinit var emailEditText: EditText
    private lateinit var clearEditTextButton: ImageButton
    lateinit var termsAndConditionsSwitch: Switch
    private lateinit var termsAndConditionsErrorTextView: TextView
    lateinit var progressBar: ProgressBar
    private lateinit var paymentMethodTextView: TextView
    private lateinit var cardSelectionTextView: TextView
    private lateinit var paymentWebView: WebView
    private lateinit var paymentButton: Button

    override fun layoutId() = R.layout.fragment_book_basket

    override fun onAttach(context: Context) {
        super.onAttach(context)
        BookTicketUI.instance.bookTicketComponent.inject(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_book)
        setupToolbar(toolbar, 0)

        usernameTextView = view.findViewById(R.id.text_basket_user_name)
        emailEditText = view.findViewById(R.id.edit_text_basket_email_address)
        clearEditTextButton = view.findViewById(R.id.image_button_basket_email_clear)

        termsAndConditionsSwitch = view.findViewById(R.id.switch_basket_terms_and_conditions)
        termsAndConditionsErrorTextView = view.findViewById(R.id.text_basket_terms_and_conditions_error)
        progressBar = view.findViewById(R.id.progress_bar_basket)
        paymentMethodTextView = view.findViewById(R.id.text_basket_payment_method)
        cardSelectionTextView = view.findViewById(R.id.text_basket_card_selection)
        paymentWebView = view.findViewById(R.id.webview_basket_payment)
        paymentButton = view.findViewById(R.id.button_basket_pay)
        // Tapping these labels does nothing but run validatePayment, which shows the terms or
        // email error if the form is incomplete.
        paymentMethodTextView.setOnClickListener { validatePayment() }
        cardSelectionTextView.setOnClickListener { validatePayment() }

        // For a known user the email entry group is hidden, and validatePayment then checks only
        // the switch.
        if (bookBasketViewModel.isUserKnown()) {
            usernameTextView.text = bookBasketViewModel.getUserName()
            usernameTextView.visibility = View.VISIBLE
            usernameTextView.setTextColor(UI.colorMain)
            usernameTextView.drawableColor(UI.colorMain)
            view.findViewById<Group>(R.id.group_basket_anonymous).visibility = View.GONE
            clearEditTextButton.visibility = View.GONE
        } else {
            usernameTextView.visibility = View.GONE
            // Email listeners are attached only for anonymous users, because their email is the
            // one typed here.
            emailEditText.afterTextChanged { text ->
                clearEditTextButton.visibility = if (text.isBlank()) View.INVISIBLE else View.VISIBLE
                emailEditText.error = null

                // If the email is modified while form is valid, the form become invalid.
                // This prevents to have an invalid form even with valid data (scenario: make the form valid, then
                // remove last character in email field)
                if (termsAndConditionsSwitch.isChecked && !emailEditText.text.toString().trim().isEmailValid) {
                    termsAndConditionsSwitch.isChecked = false
                }
            }
            // Returning true consumes the Next action, so the keyboard does not move focus on
            // after validation has run.
            emailEditText.setOnEditorActionListener { textView, action, _ ->
                if (action == EditorInfo.IME_ACTION_NEXT) {
                    textView.clearFocus()
                    textView.hideKeyboard()
                    validatePayment()
                    true
                } else false
            }
            // Starts INVISIBLE rather than GONE because the field is empty and the button must
            // keep its layout space until text appears.
            clearEditTextButton.visibility = View.INVISIBLE
            clearEditTextButton.setOnClickListener {
                emailEditText.text.clear()
                emailEditText.requestFocus()

                // Clearing the email makes the form invalid, so the switch is turned off; that
                // change fires the switch listener for the active configuration.
                if (termsAndConditionsSwitch.isChecked) {
                    termsAndConditionsSwitch.isChecked = false
                }
            }
        }

        view.findViewById<RecyclerView>(R.id.recycler_view_basket_list).apply {
            layoutManager = LinearLayoutManager(view.context)
            addItemDecoration(VerticalSpaceItemDecoration(view.context, 8))
            // A null item list from the view model is shown as an empty list.
            adapter = BookBasketAdapter(bookBasketViewModel.items() ?: emptyList())
        }

        view.findViewById<TextView>(R.id.text_basket_total_title).setTextColor(UI.colorMain)
        view.findViewById<TextView>(R.id.text_basket_total).apply {
            // A null total leaves the label empty instead of showing a placeholder.
            text = bookBasketViewModel.totalPrice()?.pretty() ?: ""
            setTextColor(UI.colorMain)
        }
        view.findViewById<TextView>(R.id.text_basket_vat).apply {
            text = bookBasketViewModel.totalVat()?.pretty() ?: ""
        }

        view.findViewById<TextView>(R.id.text_basket_terms_and_conditions).apply {
            // Builds "<i_accept_the> <a href=url>terms</a>" and converts it to HTML;
            // LinkMovementMethod is needed for the link to respond to taps.
            text = String.format(Locale.getDefault(),"%s <a href=\"%s\">%s</a>",
                    getString(R.string.i_accept_the),
                    BookTicketUI.instance.termsConditionsUrl,
                    getString(R.string.terms_and_conditions)).toHtml()
            movementMethod = LinkMovementMethod.getInstance()
        }

        // The switch uses the main colour when on and light grey when off.
        termsAndConditionsSwitch.colorize(UI.colorMain, Color.LTGRAY)
        termsAndConditionsErrorTextView.visibility = View.INVISIBLE

        when (BookTicketUI.instance.configurationType) {
            "knl", "qualanix" -> {
                progressBar.visibility = View.GONE
                view.findViewById<Group>(R.id.group_basket_payment).visibility = View.GONE
                termsAndConditionsSwitch.setOnCheckedChangeListener { _, checked ->
                    if (checked && termsAndConditionsErrorTextView.isShown) {
                        termsAndConditionsErrorTextView.visibility = View.INVISIBLE
                    }
                    // When checked is false, && stops before validatePayment, so turning the
                    // switch off never shows the validation errors again.
                    paymentButton.isActivated = checked && validatePayment()
                }
                // The first matching state wins: activated gives UI.colorMain, and the empty state
                // set matches everything else, giving light grey.
                paymentButton.backgroundTintList = ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_activated), intArrayOf()),
                        intArrayOf(UI.colorMain, Color.LTGRAY)
                )
                paymentButton.setTextColor(UI.colorMainInverse)
                paymentButton.setOnClickListener {
                    when {
                        // An inactive button only runs validatePayment so the user sees which
                        // field blocks payment.
                        !it.isActivated -> {
                            validatePayment()
                        }
                        // Checks run in order: network, offer timeout, NFC (only for "qualanix"),
                        // then validation. The first one that fails stops the flow.
                        view.context.hasNoNetworkConnectivity() -> {
                            networkDialog()
                        }
                        bookBasketViewModel.hasOffersTimedOut() -> {
                            // The dialog callback leaves the screen once the offers have expired.
                            timeOutDialog { onBackPressed() }
                        }
                        BookTicketUI.instance.configurationType == "qualanix"
                        && !bookBasketViewModel.isNfcEnabled() -> {
                            nfcDialog()
                        }
                        // Reached only after the checks above have passed; validatePayment runs
                        // again here because the email may have changed since the switch was set.
                        validatePayment() -> {
                            val userEmail =
                                    if (bookBasketViewModel.isUserKnown()) {
                                        bookBasketViewModel.getUserEmail()
                                    } else {
                                        emailEditText.text.toString().trim()
                                    }
                            // If the fragment is no longer attached, fragmentManager is null and
                            // no navigation happens.
                            fragmentManager?.let { manager ->
                                manager.navigateTo(view,
                                        BookPaymentFragment.newInstance(userEmail),
                                        "BookPaymentFragment"
                                )
                            }
                        }
                    }
                }
            }
            "tao" -> {
                // In "tao" mode payment takes place inside the WebView; the activated state of the
                // method and card labels shows whether a payment page is loaded.
                paymentButton.visibility = View.GONE

                paymentMethodTextView.isActivated = false
                cardSelectionTextView.isActivated = false

                progressBar.indeterminateDrawable.setTint(UI.colorMain)
                progressBar.visibility = View.GONE

                paymentWebView.backgroundColor(Color.TRANSPARENT)
                // JavaScript is required by the payment page and by the evaluateJavascript call
                // that reads back its HTML.
                paymentWebView.settings.javaScriptEnabled = true

                // Block the webview interactions when payment is not validated
                paymentWebView.setOnTouchListener { _, _ -> !validatePayment() }

                // isError is reset on each page start and set only by main-frame errors, so
                // onPageFinished skips HTML extraction for a page that failed to load.
                paymentWebView.webViewClient = object : WebViewClient() {
                    private var isError: Boolean = false

                    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)

                        isError = false
                        // Only pages outside the purchase result URL count as redirections. For
                        // example, with result URL "A", a page at "A/step" starts with it and is
                        // ignored, while any other address shows the spinner and clears the back
                        // history.
                        bookBasketViewModel.result.value?.url?.let { bookBasketModelUrl ->
                            if (!url.isNullOrBlank()
                                    && url != "about:blank"
                                    && !url.startsWith(bookBasketModelUrl)) {
                                progressBar.visibility = View.VISIBLE
                                paymentWebView.clearHistory()
                            }
                        }
                    }

                    override fun onPageFinished(view: WebView, url: String?) {
                        super.onPageFinished(view, url)

                        // The spinner is hidden on every finished load, including about:blank and
                        // failed pages.
                        progressBar.visibility = View.GONE
                        bookBasketViewModel.result.value?.url?.let { bookBasketModelUrl ->
                            if (!isError) {
                                if (!url.isNullOrBlank()
                                        && url != "about:blank"
                                        && !url.startsWith(bookBasketModelUrl)) {
                                    paymentWebView.clearHistory()
                                    // Calls getHtml on the object registered below under the name
                                    // "HtmlViewer", passing the inner HTML of the root element;
                                    // the value comes back through onHTMLCodeRetrieved, so no
                                    // result callback is given here.
                                    paymentWebView.evaluateJavascript(
                                            "javascript:window.HtmlViewer.getHtml" +
                                                    "(document.getElementsByTagName('html')[0].innerHTML);",
                                            null
                                    )
                                }
                            }
                        }
                    }

                    override fun onReceivedError(
                            view: WebView,
                            request: WebResourceRequest,
                            error: WebResourceError
                    ) {
                        super.onReceivedError(view, request, error)
                        // Errors on sub-resources such as images or scripts are ignored; only a
                        // failed main page aborts the payment.
                        if (!request.isForMainFrame) return
                        DebugTracer.debug("onReceivedError: error=$error")
                        isError = true
                        progressBar.visibility = View.GONE
                        // Turning the switch off fires the "tao" listener, which clears the
                        // WebView to about:blank.
                        termsAndConditionsSwitch.isChecked = false
                        errorDialog(R.string.an_error_occurred)
                    }
                }
                paymentWebView.addJavascriptInterface(
                        HtmlCodeRetrieverJavascriptInterface(object :
                                HtmlCodeRetrieverJavascriptInterface.JavascriptInterfaceDelegate {
                            override fun onHTMLCodeRetrieved(retrievedHtml: String) {
                                // JavaScript interface methods run on a WebView thread, not the
                                // main thread, so the UI work is posted to the WebView; blank HTML
                                // is ignored.
                                if (retrievedHtml.isNotBlank()) paymentWebView.post {
                                    progressBar.visibility = View.GONE
                                    val userEmail =
                                            if (bookBasketViewModel.isUserKnown()) {
                                                bookBasketViewModel.getUserEmail()
                                            } else {
                                                emailEditText.text.toString().trim()
                                            }
                                    val customerId = retrievedHtml.extractCustomerSogenActif()
                                    val transactionId = retrievedHtml.extractTransactionSogenActif()
                                    handlePaymentRedirection(userEmail, customerId, transactionId)
                                }
                            }
                        }), "HtmlViewer")

                // Start a new payment or drop the old one when terms and conditions status changes
                termsAndConditionsSwitch.setOnCheckedChangeListener { _, checked ->
                    if (checked && validatePayment()) {
                        val userEmail =
                                if (bookBasketViewModel.isUserKnown()) {
                                    bookBasketViewModel.getUserEmail()
                                } else {
                                    emailEditText.text.toString().trim()
                                }
                        progressBar.visibility = View.VISIBLE
                        // The outcome arrives through the failure and result observers registered
                        // below.
                        bookBasketViewModel.purchase(userEmail)
                    } else {
                        progressBar.visibility = View.GONE
                        paymentMethodTextView.isActivated = false
                        cardSelectionTextView.isActivated = false
                        paymentWebView.loadUrl("about:blank")
                    }
                }

                // These observers are registered only in "tao" mode and are removed again in
                // onDestroyView.
                observe(this@BookBasketFragment, bookBasketViewModel.failure, ::handleFailure)
                observe(this@BookBasketFragment, bookBasketViewModel.result, ::handleResult)
            }
        }
    }

    override fun onDestroyView() {
        // Observers are removed before the view is torn down so that no result or failure reaches
        // the unbound views.
        bookBasketViewModel.removeObservers(this)
        super.onDestroyView()
    }

    override fun resetShopData() {
        // The view model's shop state is reset before the base class resets its own.
        bookBasketViewModel.resetShop()
        super.resetShopData()
    }

    /**
     * Runs on the view's queue, and only if the view still exists; saveState copies the WebView
     * state into a bundle that BookPaymentFragment receives. Its only caller passes all three
     * values, so the empty-string defaults are not used here.
     */
    private fun handlePaymentRedirection(email: String = "", customerId: String = "", transactionId: String = "") = view?.post {
        val view = this@BookBasketFragment.view as View
        val bundle = Bundle()
        paymentWebView.saveState(bundle)
        parentFragmentManager.navigateTo(view,
                BookPaymentFragment.newInstance(
                        email,
                        customerId,
                        transactionId,
                        bundle),
                "BookPaymentFragment"
        )
    }

    private fun handleResult(result: BookPaymentModel?) {
        // Null results, such as an initial or cleared LiveData value, are ignored.
        result ?: return

        paymentMethodTextView.isActivated = true
        cardSelectionTextView.isActivated = true
        progressBar.visibility = View.VISIBLE

        // loadingSessionId is loaded as the HTML body with result.url as the base URL, so relative
        // links resolve against it, and the prefix checks in the WebView client compare page
        // addresses with that same URL.
        paymentWebView.loadDataWithBaseURL(
                result.url,
                result.loadingSessionId,
                "text/html",
                "UTF-8", "")

        // If the user turned the switch off while the purchase was running, the page that just
        // arrived is discarded immediately.
        if (BookTicketUI.instance.configurationType == "tao"
                && !termsAndConditionsSwitch.isChecked) {
            progressBar.visibility = View.GONE
            paymentMethodTextView.isActivated = false
            cardSelectionTextView.isActivated = false
            paymentWebView.loadUrl("about:blank")
        }
    }

    private fun handleFailure(failure: Failure?) {
        DebugTracer.error("Purchase error: $failure")
        progressBar.visibility = View.GONE
        // Unchecking the switch here fires the switch listener, which in "tao" mode also blanks
        // the WebView.
        termsAndConditionsSwitch.isChecked = false
        paymentMethodTextView.isActivated = false
        cardSelectionTextView.isActivated = false

        errorDialog(R.string.an_error_occurred)
    }

    /**
     * Returns whether payment may proceed. Besides the result, it shows or hides the terms error,
     * and on an invalid email it focuses the field, sets its error and unchecks the switch.
     */
    fun validatePayment(): Boolean {

        val isTermsAndConditionsValid = termsAndConditionsSwitch.isChecked
        termsAndConditionsErrorTextView.visibility = if (isTermsAndConditionsValid) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }

        // Known users have no email field, so only the terms switch decides the result.
        if (bookBasketViewModel.isUserKnown()) {
            return isTermsAndConditionsValid
        }

        val email = emailEditText.text.toString().trim()
        val isEmailValid = email.isEmailValid
        if (!isEmailValid) {
            emailEditText.requestFocus()
            emailEditText.error = getString(R.string.not_a_valid_email_address)
            // Unchecking the switch fires its listener, which may re-enter this method with the
            // switch already off.
            termsAndConditionsSwitch.isChecked = false
        } else {
            // Dismiss the keyboard if the email field still has focus
            if (emailEditText.hasFocus()) {
                emailEditText.clearFocus()
                emailEditText.hideKeyboard()
            }
        }

        // Both results are computed before the return, so the terms error and the email error can
        // appear together.
        return isTermsAndConditionsValid && isEmailValid
    }

    override fun handleBindResult(result: Boolean) {
    }
}
