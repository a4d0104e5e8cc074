/*
 * Shows a payment page in a WebView and turns the URLs it visits into a payment outcome that
 * drives navigation. When the view model's purchase result arrives, its URL is loaded. The WebView
 * client then maps each URL to a Payment.Value, either at page start or on URL override depending
 * on the configuration type. That value is handled at once if the process is resumed, or kept in
 * pendingReturnValue until onResume. A refusal shows a dialog that goes back or reloads the
 * payment URL, a success navigates onward, and view-model failures and main-frame load errors
 * share one error path.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.payment

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.garlato.landador.sdk.data.partners.business.book.Payment
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.engine.design.extension.observe
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.extension.hasNetworkConnectivity
import com.garlato.landador.sdk.engine.toolbox.extension.hasNoNetworkConnectivity
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.clearBackStack
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.core.ui.CustomDialog
import com.garlato.landador.ui.bookticket.core.ui.Dialogs
import com.garlato.landador.ui.bookticket.presentation.model.BookPaymentModel
import com.garlato.landador.ui.bookticket.presentation.ui.book.BookFragment
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.BookShopFragment
import com.garlato.landador.ui.bookticket.presentation.ui.book.summary.BookSummaryFragment
import com.garlato.landador.ui.bookticket.presentation.ui.book.ticket.BookTicketLoaderFragment
import javax.inject.Inject

/**
 * Page de paiement.
 */

class BookPaymentFragment : BookFragment() {

    /**
     * Injected in onAttach, so it is set before onViewCreated or any observer reads it.
     */
    @Inject
    lateinit var bookPaymentViewModel: BookPaymentViewModel

    /**
     * Set to true only by the "qualanix" refusal branch, and set back to false when the retried
     * page finishes loading.
     */
    private var afterPaymentError    : Boolean = false
    /**
     * Holds an outcome decoded while the process was not resumed. handlePaymentReturnValue clears
     * it first, so a replay from onResume runs at most once.
     */
    private var pendingReturnValue   : Payment.Value? = null
    /**
     * Set by the "qualanix" retry action so that the next onPageFinished makes the hidden WebView
     * visible again.
     */
    private var reloadPaymentUrl     : Boolean = false
    /**
     * Stays an empty string until handlePurchaseResult stores a session id from the purchase
     * model.
     */
    private var loadingSessionId     : String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        BookTicketUI.instance.bookTicketComponent.inject(this)
    }

    override fun layoutId() = R.layout.fragment_book_payment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view.findViewById<Toolbar>(R.id.toolbar_book), 1)
        // With no connectivity only the network dialog appears: no observers are registered, no
        // WebView client is set and no purchase starts.
        if (requireContext().hasNoNetworkConnectivity())
        networkDialog()
        else {

        // Each view-model stream is routed to a handler below, and onDestroyView removes these
        // observers again.
        observe(bookPaymentViewModel.failure,               ::handleFailure)
        observe(bookPaymentViewModel.anonymousAccountResult, ::handleAnonymousAccountResult)
        observe(bookPaymentViewModel.logoutResult,           ::handleLogoutResult)
        observe(bookPaymentViewModel.purchaseResult,    ::handlePurchaseResult)

        // onPageFinished hides this dialog, so it stays up until a first page finishes loading.
        showLoadingDialog()
        val webView = view.findViewById<WebView>(R.id.webview_payment)
        (arguments?.get(WEBVIEW_STATE) as? Bundle)?.let { webView.restoreState(it) }
        webView.settings.javaScriptEnabled = true
        if (BookTicketUI.instance.configurationType == "qualanix") {
            // On "qualanix" each touch-down is checked. With no network or with expired offers, the
            // touch is consumed and a dialog is shown. Otherwise false lets the WebView handle the
            // touch.
            webView.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {

                    if (v.context.hasNoNetworkConnectivity())
                        networkDialog { onBackPressed() }
                    else if (bookPaymentViewModel.hasOffersTimedOut())
                        timeOutDialog { backToShop() }

                    else
                        return@setOnTouchListener false
                    return@setOnTouchListener true
                }
                // Moves, ups and other non-down events are never consumed.
                return@setOnTouchListener false
            }
        }
        webView.webViewClient = object: WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // "tao" and "knl" decode each URL as its page starts. "qualanix" decodes in
                // shouldOverrideUrlLoading instead.
                when {
                    BookTicketUI.instance.configurationType == "tao" ||
                    BookTicketUI.instance.configurationType == "knl" ->
                        decodeUrl(url ?: "")
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideLoadingDialog()
                // While a refused payment is pending on "qualanix", history is cleared after each
                // page load so the refused page does not stay in the WebView back list.
                if (BookTicketUI.instance.configurationType == "qualanix" && afterPaymentError) {
                    requireView().findViewById<WebView>(R.id.webview_payment).clearHistory()
                    if (reloadPaymentUrl) {
                        requireView().findViewById<WebView>(R.id.webview_payment).visibility = View.VISIBLE
                        reloadPaymentUrl = false
                        // This copies the just-reset false into afterPaymentError. Trace: a
                        // refusal leaves the flags at (true, false), a retry makes them (true,
                        // true), and the next finished page shows the view and sets both to false,
                        // so history clearing stops.
                        afterPaymentError = reloadPaymentUrl
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if (BookTicketUI.instance.configurationType == "qualanix")
                    decodeUrl(request?.url.toString())
                // The base call returns false, so the WebView still loads every URL itself;
                // decoding here is only a side effect.
                return super.shouldOverrideUrlLoading(view, request)

            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Errors for images, scripts and other sub-resources are ignored; only a
                // main-frame failure reaches the error dialog.
                if (request?.isForMainFrame == true)
                    handleWebViewError()
            }
        }

        if (BookTicketUI.instance.configurationType == "knl")
            // On "knl" the purchase starts as soon as the view is built; handleBindResult can also
            // start it.
            bookPaymentViewModel.purchase(arguments?.get(USER_MAIL) as String)
        }
    }

    override fun onResume() {
        super.onResume()
        // A pending outcome is replayed only with connectivity, otherwise it waits for a later
        // resume.
        if (context?.hasNetworkConnectivity() == true)
            pendingReturnValue?.let { handlePaymentReturnValue(it) }
    }

    override fun onDestroyView() {
        bookPaymentViewModel.removeObservers(this)
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        return if (BookTicketUI.instance.configurationType == "qualanix") {
            // On "qualanix" the page is hidden and a dialog asks before leaving. Confirming drops
            // the order and returns to the shop.
            requireView().findViewById<WebView>(R.id.webview_payment).visibility = View.GONE
            backDialog { backToShop() }
            true
        } else {
            val webView = requireView().findViewById<WebView>(R.id.webview_payment)
            when {
                // Steps back through the WebView history first; the base class handles back only
                // when the history is empty or the view is missing.
                webView != null && webView.canGoBack() -> {
                    webView.goBack()
                    true
                }
                else -> super.onBackPressed()
            }

        }
    }

    override fun handleBindResult(result: Boolean) {
        // A missing mail becomes an empty string, which the isNotBlank check below rejects.
        val userMail = arguments?.getString(USER_MAIL) ?: ""

        if (result && userMail.isNotBlank()) {
            bookPaymentViewModel.purchase(userMail)
        }
        else {
            DebugTracer.error("handleBindResult: result=$result, userMail=$userMail")
        }
    }

    override fun resetShopData() {
        // Clears the view model's shop state before the base class resets its own data.
        bookPaymentViewModel.resetShop()
        super.resetShopData()
    }

    /**
     * true means an anonymous account was created, so back handling runs. false or null sends the
     * user to the shop and drops the order.
     */
    private fun handleAnonymousAccountResult(result: Boolean?) {
        when (result) {
            true -> onBackPressed()
            else -> backToShop()
        }
    }

    private fun handleLogoutResult(result: Boolean?) {
        // Replaces any progress dialog with a login/create-account choice. Cancelling it creates
        // an anonymous account, whose result arrives in handleAnonymousAccountResult.
        progressDialog?.dismiss()
        dialog = Dialogs.accountDialog(
                requireContext(),
                R.string.you_must_be_logged_in_because_of_token_expired,
                R.string.log_in, R.string.create_my_account).apply {
            setOnCancelListener { bookPaymentViewModel.createAnonymousAccount() }
            show()
        }
    }

    private fun handlePurchaseResult(result: BookPaymentModel?) {
        // A null model is treated as a failure with no code, so it ends in handleWebViewError.
        if (result == null) {
            DebugTracer.error("Purchase result is null")
            handleFailure(null)
        }
        else {
            // Kept for the "qualanix" ticket loader after a successful payment.
            loadingSessionId = result.loadingSessionId
            // Loading this URL triggers the WebView callbacks that decode the payment outcome.
            requireView().findViewById<WebView>(R.id.webview_payment).loadUrl(result.url)
        }
    }

    private fun handleFailure(failure: Failure?) {
        when {
            // An expired refresh token leads to a logout instead of an error dialog; the logout
            // result then opens the account dialog.
            failure?.code == ReturnCode.HOFUND_REFRESH_TOKEN -> bookPaymentViewModel.logoutBecauseTokenExpired()

            else -> {
                DebugTracer.error("Purchase error: $failure")
                handleWebViewError()
            }
        }
    }

    private fun handleWebViewError() {
        // On "qualanix" the error drops the order through backToShop. Other types hide the page
        // and go back.
        if (BookTicketUI.instance.configurationType == "qualanix")
        errorDialog(R.string.error_payment_flush_cart) { backToShop() }
        else {
            requireView().findViewById<WebView>(R.id.webview_payment).visibility = View.GONE
            errorDialog(R.string.an_error_occurred) { onBackPressed() }
        }
    }

    internal fun backToShop() {
        // Requires a fragment tagged "BookShopFragment" in the parent manager, since the cast
        // below is unchecked. The back stack is then popped to "BookBasketFragment".
        bookPaymentViewModel.drop()
        (parentFragmentManager.findFragmentByTag("BookShopFragment") as BookShopFragment).invalidate(true)
        parentFragmentManager.clearBackStack("BookBasketFragment")
    }

    /**
     * Maps a payment page URL to a return value. It is handled at once when the app is in the
     * foreground, otherwise it is kept for [onResume].
     */
    private fun decodeUrl(url: String) {
        val returnValue = when {
            // The redirect resource URL counts as a cancel before Payment.decode ever sees it.
            url.contains("callresource?rsc=redirect") -> Payment.Value.CANCEL
            else -> Payment.decode(url)
        }
        // Checks the whole process lifecycle, not this fragment's, so URLs decoded while the app
        // is in the background defer their dialogs and navigation.
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            handlePaymentReturnValue(returnValue)
        else
            pendingReturnValue = returnValue
    }

    private fun handlePaymentReturnValue(returnValue: Payment.Value) {
        pendingReturnValue = null
        when (returnValue) {
            // A processing state is only logged, and the page stays as it is.
            Payment.Value.PROCESSING -> DebugTracer.debug( "PaymentReturnValue: $returnValue")
            Payment.Value.ERROR      -> {
                requireView().findViewById<WebView>(R.id.webview_payment).visibility = View.GONE
                // Assigned per configuration type, then run by the dialog's close button. On "tao"
                // and "knl" it calls super.onBackPressed, which bypasses this fragment's WebView
                // history handling.
                lateinit var primaryAction: () -> Unit
                when (BookTicketUI.instance.configurationType) {
                    "tao", "knl" -> primaryAction = { super.onBackPressed() }
                    "qualanix"     -> {
                        // On "qualanix" the retry reloads the payment URL into the same WebView.
                        // onPageFinished then clears the history and shows the view again.
                        afterPaymentError    = true
                        primaryAction = {
                            reloadPaymentUrl = true
                            requireView().findViewById<WebView>(R.id.webview_payment).loadUrl(bookPaymentViewModel.paymentUrl())
                        }
                    }
                }
                CustomDialog.Builder(requireContext())
                    .icon(R.drawable.ic_payment_denied_circled)
                    .description(R.string.your_payment_has_been_refused)
                    .primaryButton(R.string.close)
                    .primaryAction { primaryAction() }
                    .build().show()
            }
            Payment.Value.SUCCESS    -> {
                // Missing ids become empty strings, which also match the defaults of newInstance.
                val customerId    = arguments?.getString(CUSTOMER_ID) ?: ""
                val transactionId = arguments?.getString(TRANSACTION_ID) ?: ""
                // "tao" and "knl" go to the summary, and "qualanix" goes to the ticket loader with
                // the stored loadingSessionId.
                when (BookTicketUI.instance.configurationType) {
                    "tao", "knl" -> parentFragmentManager.navigateTo(
                        requireView(),
                        BookSummaryFragment.newInstance(customerId, transactionId),
                        "BookSummaryFragment"
                    )
                    "qualanix" -> parentFragmentManager.navigateTo(
                        requireView(),
                        BookTicketLoaderFragment.newInstance(customerId, transactionId, loadingSessionId),
                        "BookTicketLoaderFragment"
                    )
                    else         -> DebugTracer.error("Unknown configuration type: ${BookTicketUI.instance.configurationType}")
                }
            }
            // A cancel reuses back handling: the leave dialog on "qualanix", or a step back
            // through the WebView history elsewhere.
            Payment.Value.CANCEL     -> onBackPressed()
            else                         -> DebugTracer.debug("Unknown return value: $returnValue")
        }
    }

    companion object {

        const val TAG          = "BookPaymentFragment"
        /**
         * Public so that callers and handleBindResult share the same argument key.
         */
        const val USER_MAIL    = "user_mail"

        private const val CUSTOMER_ID           = "customer_id"
        private const val TRANSACTION_ID        = "transaction_id"
        /**
         * Key for the saved WebView state that onViewCreated restores.
         */
        private const val WEBVIEW_STATE  = "webview_state"

        @JvmStatic
        fun newInstance(
            userMail     : String,
            customerId   : String = "",
            transactionId: String = "",
            webViewState : Bundle? = null
        ) = BookPaymentFragment().apply {
            // Every key is written even when its value is empty or null; a null webViewState is
            // then skipped by the restore in onViewCreated.
            arguments = bundleOf(
                USER_MAIL           to userMail,
                CUSTOMER_ID    to customerId,
                TRANSACTION_ID to transactionId,
                WEBVIEW_STATE  to webViewState
            )

        }
    }

}
