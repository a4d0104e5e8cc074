/*
 * Builds the closing confirmation screen of a booking flow from two optional fragment arguments
 * and from the injected view model, then resets the shop's state. onAttach injects the view model,
 * and onViewCreated then reads the user, the basket total and the two identifiers from it and from
 * the arguments. A known user sees their name, while anyone else gets an account-creation button
 * in its place. The see-tickets button clears the back stack under the "BookShopFragment" name
 * before handing control to the activity delegate.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.summary

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.core.clearBackStack
import com.garlato.landador.ui.bookticket.core.extension.backgroundColor
import com.garlato.landador.ui.bookticket.core.extension.drawableColor
import com.garlato.landador.ui.bookticket.core.extension.strokeColor
import com.garlato.landador.ui.bookticket.presentation.ui.book.BookFragment
import javax.inject.Inject

class BookSummaryFragment : BookFragment() {
    @Inject
    lateinit var bookSummaryViewModel: BookSummaryViewModel

    override fun layoutId(): Int = R.layout.fragment_book_summary

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before onViewCreated, because reading the lateinit bookSummaryViewModel
        // before injection throws.
        BookTicketUI.instance.bookTicketComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar_book)
        setupToolbar(toolbar, 2, false)

        // The confirmation text's drawable is always tinted green, unlike the other views, which
        // take their colours from UI.
        requireView().findViewById<TextView>(R.id.text_book_summary_confirm).drawableColor(
            ContextCompat.getColor(
                view.context,
                R.color.colorGreen
            )
        )

        // The two branches are exclusive: a known user gets the name row and loses both
        // account-creation views, and an unknown user loses only the name row.
        if (bookSummaryViewModel.isUserKnown()) {
            requireView().findViewById<TextView>(R.id.text_book_summary_user_name).apply {
                // getUserName may return null, which leaves the name text empty even though the
                // row stays visible.
                text = bookSummaryViewModel.getUserName()
                drawableColor(UI.colorMain)
            }

            requireView().findViewById<TextView>(R.id.text_book_summary_create_account).visibility =
                View.GONE
            requireView().findViewById<Button>(R.id.button_book_summary_create_account).visibility =
                View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.text_book_summary_user_name).visibility =
                View.GONE

            // The account-creation text is left visible in this branch, so it appears next to this
            // button.
            requireView().findViewById<Button>(R.id.button_book_summary_create_account).apply {
                drawableColor(UI.colorMain)
                strokeColor(UI.colorMain)

                setOnClickListener {
                    BookTicketUI.instance.activityDelegate.handleAccountCreate()
                }
            }
        }

        // newInstance defaults both ids to an empty string, and isNullOrBlank treats that the same
        // as a missing bundle or whitespace. For example, newInstance() with no arguments hides
        // both identifier rows and their titles.
        val customerId = arguments?.getString(CUSTOMER_ID)
        if (customerId.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.text_book_summary_merchant_identifier_title).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.text_book_summary_merchant_identifier).visibility =
                View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.text_book_summary_merchant_identifier).text =
                customerId
        }
        val transactionId = arguments?.getString(TRANSACTION_ID)
        if (transactionId.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.text_book_summary_transaction_reference_title).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.text_book_summary_transaction_reference).visibility =
                View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.text_book_summary_transaction_reference).text =
                transactionId
        }

        // A null total leaves the amount empty, with no placeholder.
        requireView().findViewById<TextView>(R.id.text_book_summary_transaction_amount).text =
            bookSummaryViewModel.totalPrice()?.pretty() ?: ""

        requireView().findViewById<Button>(R.id.button_book_summary_see_tickets).apply {
            setTextColor(UI.colorMainInverse)
            backgroundColor(UI.colorMain)

            setOnClickListener {
                // The back stack is cleared before the delegate is called, so the ticket flow
                // starts without the booking screens beneath it.
                parentFragmentManager.clearBackStack("BookShopFragment")
                BookTicketUI.instance.activityDelegate.handleTicketsLoading()
            }
        }

        // This runs last, after the total and the user data have been read into the views.
        resetShopData()
    }

    /**
     * The bind result is ignored, so the basket is dropped whether binding succeeded or failed.
     */
    override fun handleBindResult(result: Boolean) {
        bookSummaryViewModel.drop()
    }

    override fun resetShopData() {
        // The view model's shop repository is reset before the base class runs its own reset.
        bookSummaryViewModel.resetShop()
        super.resetShopData()
    }

    override fun onBackPressed(): Boolean = true

    companion object {
        const val TAG = "BookSummaryFragment"

        private const val CUSTOMER_ID = "customer_id"
        private const val TRANSACTION_ID = "transaction_id"

        /**
         * The default empty strings let callers omit either id, and the matching row is then
         * hidden on screen.
         */
        @JvmStatic
        fun newInstance(customerId: String = "", transactionId: String = ""): BookSummaryFragment =
            BookSummaryFragment().apply {
                arguments = bundleOf(
                    CUSTOMER_ID to customerId,
                    TRANSACTION_ID to transactionId
                )
            }
    }
}
