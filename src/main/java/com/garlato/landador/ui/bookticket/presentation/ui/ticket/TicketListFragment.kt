/*
 * Shows the tickets held on a card, or an error panel in their place, and controls when loading
 * may start. onResume checks network, NFC state and the READ_PHONE_STATE permission (only for the
 * "qualanix" configuration), then registers an NFC receiver and binds a book service through the
 * activity delegate; onPause undoes both. handleBindResult, the BindableFragment callback that
 * receives a Boolean bind outcome, repeats the NFC and permission checks and then asks the view
 * model to load tickets. The view model's result and failure streams drive handleResult and
 * errorMessage, which toggle which views are visible. The snackbar and shouldLoadTickets fields
 * carry state between these callbacks.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.ticket

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.garlato.landador.sdk.engine.design.extension.observe
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.extension.hasNoNetworkConnectivity
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.ActivityDelegate
import com.garlato.landador.ui.bookticket.core.BindableFragment
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseFragment
import com.garlato.landador.ui.bookticket.core.extension.backgroundColor
import com.garlato.landador.ui.bookticket.core.extension.drawableColor
import com.garlato.landador.ui.bookticket.core.ui.Dialogs
import com.garlato.landador.ui.bookticket.core.ui.Snackbars
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.core.ui.VerticalSpaceItemDecoration
import com.garlato.landador.ui.bookticket.presentation.model.TicketModel
import com.garlato.landador.ui.bookticket.presentation.ui.profile.add.ProfileAddFragment
import com.garlato.landador.ui.bookticket.presentation.ui.ticket.adapter.TicketAdapter
import javax.inject.Inject

class TicketListFragment: BookTicketBaseFragment(), BindableFragment
{
    companion object {
        const val TAG = "TicketListFragment"
        /**
         * Tags the READ_PHONE_STATE request so onRequestPermissionsResult handles only its own
         * results; any other request code is passed to super.
         */
        private const val PERMISSION_REQUEST_CODE = 1028

        @JvmStatic
        fun newInstance() = TicketListFragment()
    }

    @Inject
    lateinit var ticketListViewModel: TicketListViewModel
    // Also acts as a marker: it is non-null only after the permission was refused without a
    // rationale, and handleBindResult and onResume rebuild it only when it exists and is not
    // shown.
    private var snackbar: Snackbar? = null
    // Read once when the fragment is constructed; when null, the NFC receiver and the book service
    // binding are all skipped.
    private val ticketActivityDelegate: ActivityDelegate? = BookTicketUI.instance.ticketActivityDelegate
    // Only the profile button's click sets this to false, and nothing here sets it back, so from
    // then on onResume no longer binds the book service for this instance.
    private var shouldLoadTickets = true

    override fun layoutId() = R.layout.fragment_ticket_list

    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        // Must run before onViewCreated, which reads the lateinit ticketListViewModel and would
        // throw if it were not yet injected.
        BookTicketUI.instance.bookTicketComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(requireView().findViewById(R.id.toolbar_default),
                     getString(R.string.my_tickets))
        // Both panels stay hidden until handleResult or errorMessage makes them visible.
        requireView().findViewById<LinearLayout>(R.id.linear_ticket_content).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.linear_ticket_action_buttons).visibility = View.GONE

        if (ticketListViewModel.isUserKnown)
        {
            requireView().findViewById<TextView>(R.id.text_ticket_user_name).apply()
            {
                text = ticketListViewModel.getUserName()
                visibility = View.VISIBLE
                setTextColor(UI.getColorMain())
                drawableColor(UI.getColorMain())
            }
        }
        else
        {
            requireView().findViewById<TextView>(R.id.text_ticket_user_name).apply()
            {
                visibility = View.GONE
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_ticket).apply()
        {
            // handleResult casts the adapter back to TicketAdapter, so a different adapter type
            // here would make that cast fail.
            adapter = TicketAdapter()
            layoutManager = LinearLayoutManager(view.context)
            addItemDecoration(VerticalSpaceItemDecoration(view.context, 10))
        }

        requireView().findViewById<Button>(R.id.button_ticket_profile).apply()
        {
            setTextColor(UI.getColorMainInverse())
            backgroundColor(UI.getColorMain())
            setOnClickListener()
            {
                // Set before navigating, so that after onPause unbinds the service, returning here
                // does not bind it again.
                shouldLoadTickets = false
                parentFragmentManager.navigateTo(view, ProfileAddFragment.newInstance(true), "ProfileAddFragment")
            }
        }

        requireView().findViewById<Button>(R.id.button_ticket_shop).apply()
        {
            setTextColor(UI.getColorMainInverse())
            backgroundColor(UI.getColorMain())
            setOnClickListener { BookTicketUI.instance.openBookShopFromTickets() }
        }

        // Both observers are detached again in onDestroyView.
        observe(ticketListViewModel.failure, ::handleFailure)
        observe(ticketListViewModel.result, ::handleResult)
    }

    // Acts only when some result for this request is denied. If the system still allows a
    // rationale, the permission is requested again straight away. Otherwise the snackbar is
    // created once and the permission error layout is shown. When all results are granted, nothing
    // is done here.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
    {
        when (requestCode)
        {
            PERMISSION_REQUEST_CODE ->
            {
                if (grantResults.contains(PackageManager.PERMISSION_DENIED))
                {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_PHONE_STATE))
                    {
                        requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), PERMISSION_REQUEST_CODE)
                    }
                    else
                    {
                        if (snackbar == null)
                        {
                            // Created only once; a later denial keeps the same snackbar.
                            snackbar = requireView().let { Snackbars.mandatoryPermissionSnackbar(it) }
                        }

                        errorMessage(getString(R.string.error_please_allow_the_app_for_calls_reason_tickets) + " " +
                                             getString(R.string.error_please_allow_the_app_for_calls),
                                     permissionError = true)
                    }
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // Runs in a fixed order: a failed bind after a permanent refusal only re-shows the permission
    // error; then the NFC check runs (qualanix only); then the permission state decides. Tickets
    // are loaded only when the permission is granted, the NFC agent check passes and result is
    // true.
    override fun handleBindResult(result: Boolean)
    {
        val permission = PermissionChecker.checkSelfPermission(requireActivity(), Manifest.permission.READ_PHONE_STATE)

        // A failed bind with an existing snackbar stops here, so the NFC and permission checks
        // below are not reached.
        if (snackbar != null && !result)
        {
            if (snackbar != null && !snackbar!!.isShown)
            {
                errorMessage(getString(R.string.error_please_allow_the_app_for_calls_reason_tickets) + " " +
                                     getString(R.string.error_please_allow_the_app_for_calls),
                             permissionError = true)

                // Replaces the stored reference with a new snackbar each time the old one is no
                // longer shown.
                snackbar = requireView().let { Snackbars.mandatoryPermissionSnackbar(it) }
            }

            return
        }

        if (BookTicketUI.instance.configurationType == "qualanix")
        {
            if (!ticketListViewModel.isNfcEnabled)
            {
                Dialogs.nfcDialog(requireContext()).show()
                return
            }
        }

        when (permission)
        {
            // Permission granted but its app-op denied. Unless a hidden snackbar already exists,
            // nothing is shown and no tickets are loaded.
            PermissionChecker.PERMISSION_DENIED_APP_OP ->
            {
                if (snackbar != null && !snackbar!!.isShown)
                {
                    errorMessage(getString(R.string.error_please_allow_the_app_for_calls_reason_tickets) + " " +
                                         getString(R.string.error_please_allow_the_app_for_calls),
                                 permissionError = true)

                    snackbar = requireView().let { Snackbars.mandatoryPermissionSnackbar(it) }
                }
            }

            PermissionChecker.PERMISSION_DENIED ->
            {
                // The answer arrives in onRequestPermissionsResult through
                // PERMISSION_REQUEST_CODE.
                requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), PERMISSION_REQUEST_CODE)
            }

            else ->
            {
                if (BookTicketUI.instance.configurationType == "qualanix")
                {
                    if (!ticketListViewModel.isNfcAgentInstalled)
                    {
                        Dialogs.nfcAgentDialog(requireContext()).show()
                        return
                    }
                }

                if (result)
                {
                    // The loading dialog is closed again by handleResult or handleFailure.
                    showLoadingDialog()
                    ticketListViewModel.loadTicketsFormCard()
                }
                else
                {
                    DebugTracer.error("Bind error")
                }
            }
        }
    }

    // Shows the error without permissionError, so the user name and the shop button keep their
    // current visibility.
    override fun handleCardletFailedBeforeBind()
    {
        errorMessage(getString(R.string.is_cardlet_installed_error))
    }

    // For any configuration other than "qualanix", this returns right after super, so no checks,
    // receiver registration or binding happen here.
    override fun onResume()
    {
        super.onResume()

        val permission = PermissionChecker.checkSelfPermission(requireActivity(), Manifest.permission.READ_PHONE_STATE)

        if (BookTicketUI.instance.configurationType != "qualanix")                      return
        if (context != null && context!!.hasNoNetworkConnectivity())
        {
            // Cancelling through the dialog calls onBackPressed, which may finish the hosting
            // activity.
            Dialogs.networkDialog(requireContext()) { onBackPressed() }.show()
            return
        }
        if (BookTicketUI.instance.configurationType == "qualanix")
        {
            if (!ticketListViewModel.isNfcEnabled)
            {
                Dialogs.nfcDialog(requireContext()).show()
                return
            }
        }

        // Unlike handleBindResult, no branch here loads tickets, and only the early returns skip
        // the registration and binding below; after a PERMISSION_DENIED request, execution still
        // continues to them.
        when (permission)
        {
            PermissionChecker.PERMISSION_DENIED_APP_OP ->
            {
                if (snackbar != null && !snackbar!!.isShown)
                {
                    errorMessage(getString(R.string.error_please_allow_the_app_for_calls_reason_tickets) + " " +
                                         getString(R.string.error_please_allow_the_app_for_calls),
                                 permissionError = true)

                    snackbar = requireView().let { Snackbars.mandatoryPermissionSnackbar(it) }
                }
            }

            PermissionChecker.PERMISSION_DENIED ->
            {
                requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), PERMISSION_REQUEST_CODE)
            }

            else ->
            {
                if (BookTicketUI.instance.configurationType == "qualanix")
                {
                    if (!ticketListViewModel.isNfcAgentInstalled)
                    {
                        Dialogs.nfcAgentDialog(requireContext()).show()
                        return
                    }
                }
            }
        }

        if (ticketActivityDelegate != null && !ticketActivityDelegate.isNfcBroadcastReceiverRegistered())  ticketActivityDelegate.registerNfcBroadcastReceiver()
        // Binding also requires shouldLoadTickets, which stays false after the profile button is
        // used.
        if (ticketActivityDelegate != null && !ticketActivityDelegate.bookServiceIsBound() && shouldLoadTickets) ticketActivityDelegate.bindBookService()
    }

    override fun onPause()
    {
        // Undoes onResume before super.onPause: the receiver is unregistered only if it is
        // registered, while unbinding is always requested when a delegate exists.
        if (ticketActivityDelegate != null && ticketActivityDelegate.isNfcBroadcastReceiverRegistered())  ticketActivityDelegate.unregisterNfcBroadcastReceiver()
        ticketActivityDelegate?.unbindBookService()

        super.onPause()
    }

    override fun onDestroyView()
    {
        // Detaches the observers added in onViewCreated before the view is torn down, and
        // dismisses any permission snackbar along with it.
        ticketListViewModel.removeObservers(this)

        snackbar?.dismiss()

        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean
    {
        // Always reports the back press as consumed; when the base fragment does not handle it,
        // the hosting activity is finished through the delegate.
        if (!super.onBackPressed()) ticketActivityDelegate?.finishActivity()
        return true
    }

    // The failure is only logged; the user sees the generic message, and the loading dialog is
    // closed.
    private fun handleFailure(failure: Failure?)
    {
        DebugTracer.error("handleFailure: $failure")
        errorMessage(getString(R.string.an_error_occurred))
        hideLoadingDialog()
    }

    // Switches to the error layout: the card number, ticket list and profile button are hidden,
    // while the description, its spacers and both panels are shown. For example, handleFailure
    // leaves the user name and shop button as they are, but a permission error also hides both,
    // leaving only the message.
    private fun errorMessage(description: String, permissionError: Boolean = false)
    {
        if (permissionError)
        {
            requireView().findViewById<TextView>(R.id.text_ticket_user_name).apply()
            {
                visibility = View.GONE
            }

            requireView().findViewById<Button>(R.id.button_ticket_shop).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.text_ticket_card_number).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.text_ticket_error_message_description).text = description
        requireView().findViewById<Space>(R.id.space_ticket_error_message_top).visibility = View.VISIBLE
        requireView().findViewById<Space>(R.id.space_ticket_error_message_bottom).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recycler_ticket).visibility = View.GONE
        requireView().findViewById<Button>(R.id.button_ticket_profile).visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.linear_ticket_content).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.linear_ticket_action_buttons).visibility = View.VISIBLE
    }

    private fun handleResult(value: TicketModel?)
    {
        // A null model is ignored and changes no views.
        if (null == value) return

        val textPass = getString(R.string.pass_pass_card_number)

        requireView().findViewById<TextView>(R.id.text_ticket_card_number).apply()
        {
            val spannable = SpannableString("$textPass ${value.cardNumber}")
            // Only the label is bold. For example, a label "Card:" (length 5) with card number 123
            // gives "Card: 123", with indices 0 to 4 bold and the space and number plain.
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, textPass.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            text = spannable
            visibility = View.VISIBLE
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_ticket).apply()
        {
            (adapter as TicketAdapter).update(value.tickets)
            visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(R.id.text_ticket_error_message_description).visibility = View.GONE
        requireView().findViewById<Space>(R.id.space_ticket_error_message_top).visibility = View.GONE
        requireView().findViewById<Space>(R.id.space_ticket_error_message_bottom).visibility = View.GONE
        // The profile button is offered only for cards that are not personalized.
        requireView().findViewById<Button>(R.id.button_ticket_profile).visibility = if (value.personalized) View.GONE else View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.linear_ticket_content).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.linear_ticket_action_buttons).visibility = View.VISIBLE

        hideLoadingDialog()
    }
}
