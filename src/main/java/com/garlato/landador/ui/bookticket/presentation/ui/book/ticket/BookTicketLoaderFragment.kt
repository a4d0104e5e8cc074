/*
 * Runs the loading step of ticket booking. Once binding succeeds, it asks the view model to load
 * using the session id from its arguments. A successful result opens the summary screen with the
 * customer id and the transaction id that the loader returned. A failed bind, a failure before
 * bind, the failure LiveData or an unsuccessful or null result all end in handleFailure, which
 * replaces the loading layout with a failure panel and changes what onBackPressed returns. The
 * view model is injected in onAttach before onViewCreated subscribes to it, and its observers are
 * detached in onDestroyView.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.ticket

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity

import com.garlato.landador.sdk.engine.design.extension.observe
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.core.extension.backgroundColor
import com.garlato.landador.ui.bookticket.core.extension.drawableColor
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.model.BookTicketLoaderModel
import com.garlato.landador.ui.bookticket.presentation.ui.book.BookFragment
import com.garlato.landador.ui.bookticket.presentation.ui.book.summary.BookSummaryFragment

import javax.inject.Inject

class BookTicketLoaderFragment : BookFragment() {

    /**
     * Assigned in onAttach; every other member here reads it, so nothing may touch it before the
     * fragment is attached.
     */
    @Inject lateinit var bookTicketLoaderViewModel: BookTicketLoaderViewModel

    /**
     * Starts false, and only handleFailure sets it to true; nothing in this fragment sets it back
     * to false.
     */
    private var canGoBack: Boolean = false

    companion object {
        const val TAG = "BookTicketLoaderFragment"

        private const val CUSTOMER_ID = "customer_id"
        private const val LOADING_SESSION_ID = "loading_session_id"
        private const val TRANSACTION_ID = "transaction_id"

        /**
         * Packs the ids into the arguments bundle so they outlive fragment re-creation; the
         * loading session id defaults to an empty string and reaches load unchanged.
         */
        @JvmStatic
        fun newInstance(customerId: String, transactionId: String, loadingSessionId: String = "") =
                BookTicketLoaderFragment().apply {
                    arguments = bundleOf(CUSTOMER_ID to customerId, TRANSACTION_ID to transactionId, LOADING_SESSION_ID to loadingSessionId)
                }
    }

    override fun layoutId() = R.layout.fragment_book_ticket

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here because onAttach runs before onViewCreated, which subscribes to
        // the view model.
        BookTicketUI.instance.bookTicketComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_book)
        setupToolbar(toolbar, 2, false)

        // The failure panel starts hidden; handleFailure is the only place that shows it.
        requireView().findViewById<LinearLayout>(R.id.linear_layout_book_failure).visibility = View.GONE

        requireView().findViewById<TextView>(R.id.text_book_failure_description)
                .drawableColor(ContextCompat.getColor(view.context, R.color.colorRed))

        requireView().findViewById<Button>(R.id.button_book_failure_back).apply {
            backgroundColor(UI.colorMain)
            // The back button on the failure panel hands control to the activity's back handling.
            setOnClickListener { activity?.onBackPressed() }
        }

        // Both streams end in this fragment's handlers; failure is inherited from the base view
        // model, while result is declared in BookTicketLoaderViewModel.
        observe(this, bookTicketLoaderViewModel.failure, ::handleFailure)
        observe(this, bookTicketLoaderViewModel.result, ::handleResult)
    }

    /**
     * Loading starts only after a successful bind; a false result goes straight to the failure
     * panel without calling load. A missing session id argument falls back to an empty string.
     */
    override fun handleBindResult(result: Boolean) {
        if (result) {
            val loadingSessionId = arguments?.getString(LOADING_SESSION_ID) ?: ""
            bookTicketLoaderViewModel.load(activity as FragmentActivity, loadingSessionId)
        } else handleFailure(null)
    }

    override fun handleCardletFailedBeforeBind() = handleFailure(null)

    override fun onDestroyView() {
        // Observers are detached before the view goes away because both handlers call requireView,
        // which throws once the view is destroyed.
        bookTicketLoaderViewModel.removeObservers(this)
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // Returns true while loading and false once a failure has been shown.
        return !canGoBack
    }

    override fun resetShopData() {
        bookTicketLoaderViewModel.resetShop()
        super.resetShopData()
    }

    private fun handleResult(bookTicketLoaderModel: BookTicketLoaderModel?) {
        // Only an explicit true continues; a null model or a false or null isSuccessful shows the
        // failure panel.
        when (bookTicketLoaderModel?.isSuccessful) {
            true -> {
                val customerId = arguments?.getString(CUSTOMER_ID) ?: ""
                // The transaction id comes from the loaded model, not from the arguments bundle.
                val transactionId = bookTicketLoaderModel.transactionId
                parentFragmentManager.navigateTo(view as View, BookSummaryFragment.newInstance(customerId, transactionId), "BookSummaryFragment")
            }
            else -> handleFailure(null)
        }
    }

    private fun handleFailure(failure: Failure?) {
        // The failure is only logged; calls from inside this fragment pass null.
        DebugTracer.error("handleFailure: $failure")
        // A known user gets their name shown in the main colour; otherwise the name row is hidden.
        if (bookTicketLoaderViewModel.isUserKnown()) {
            val textViewUserName = requireView().findViewById<TextView>(R.id.text_book_ticket_user_name)
            textViewUserName.text = bookTicketLoaderViewModel.getUserName()
            textViewUserName.drawableColor(UI.colorMain)
            textViewUserName.setTextColor(UI.colorMain)
        } else requireView().findViewById<TextView>(R.id.text_book_ticket_user_name).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linear_layout_book_load_tickets).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linear_layout_book_failure).visibility = View.VISIBLE
        // From here on, onBackPressed returns false.
        canGoBack = true
    }

}
