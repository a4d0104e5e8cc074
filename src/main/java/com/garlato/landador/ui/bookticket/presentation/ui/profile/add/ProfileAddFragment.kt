/*
 * Screen that collects a card number and a birthday and asks the view model to add a profile from
 * them. When no user is known it sends the user to authentication and stops setting itself up;
 * otherwise it wires the inputs and subscribes to the view model's result and failure. The add
 * button checks the form, shows a loading dialog and calls addProfile. A result leads to the
 * preview screen, and a failure leads to an error message. The birthday field is shared by the
 * date picker, fillBirthDay, hideErrorViews (button colour) and validateForm, while onResume and
 * onPause bind and unbind the book service around the visible period.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.profile.add

import androidx.appcompat.widget.Toolbar
import android.widget.Button
import android.widget.TextView
import android.widget.LinearLayout
import android.widget.ImageButton
import android.widget.EditText
import android.app.DatePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.engine.design.extension.failure
import com.garlato.landador.sdk.engine.design.extension.observe
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BindableFragment
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.PreferencesManager
import com.garlato.landador.ui.bookticket.core.clearBackStack
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseFragment
import com.garlato.landador.ui.bookticket.core.extension.afterTextChanged
import com.garlato.landador.ui.bookticket.core.extension.backgroundColor
import com.garlato.landador.ui.bookticket.core.extension.digitString
import com.garlato.landador.ui.bookticket.core.extension.hideKeyboard
import com.garlato.landador.ui.bookticket.core.extension.onAction
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.model.ProfileModel
import com.garlato.landador.ui.bookticket.presentation.ui.profile.authentication.ProfileAuthenticationFragment
import com.garlato.landador.ui.bookticket.presentation.ui.profile.preview.ProfilePreviewFragment
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * Each accessor calls requireView and findViewById on every use, so they only work while the
 * fragment has a view, from onViewCreated until onDestroyView.
 */
private val ProfileAddFragment.toolbar_default get() = requireView().findViewById<Toolbar>(R.id.toolbar_default)
private val ProfileAddFragment.text_view_profile_add_error_message get() = requireView().findViewById<TextView>(R.id.text_view_profile_add_error_message)
private val ProfileAddFragment.edit_text_profile_add_card_number get() = requireView().findViewById<EditText>(R.id.edit_text_profile_add_card_number)
private val ProfileAddFragment.image_button_profile_add_card_number_eraser get() = requireView().findViewById<ImageButton>(R.id.image_button_profile_add_card_number_eraser)
private val ProfileAddFragment.view_profile_add_card_number_underline get() = requireView().findViewById<View>(R.id.view_profile_add_card_number_underline)
private val ProfileAddFragment.linear_layout_profile_add_birthday get() = requireView().findViewById<LinearLayout>(R.id.linear_layout_profile_add_birthday)
private val ProfileAddFragment.edit_text_profile_add_birthday_day get() = requireView().findViewById<EditText>(R.id.edit_text_profile_add_birthday_day)
private val ProfileAddFragment.edit_text_profile_add_birthday_month get() = requireView().findViewById<EditText>(R.id.edit_text_profile_add_birthday_month)
private val ProfileAddFragment.edit_text_profile_add_birthday_year get() = requireView().findViewById<EditText>(R.id.edit_text_profile_add_birthday_year)
private val ProfileAddFragment.button_profile_add get() = requireView().findViewById<Button>(R.id.button_profile_add)

class ProfileAddFragment : BookTicketBaseFragment(), BindableFragment {

    companion object {

        const val TAG = "ProfileAddFragment"
        private const val FROM_TICKET = "profileAddFragment:arg:fromTicket"

        @JvmStatic
        @JvmOverloads
        fun newInstance(fromTicket: Boolean = false) = ProfileAddFragment().apply {
            arguments = bundleOf(FROM_TICKET to fromTicket)
        }
    }

    @Inject
    lateinit var profileAddViewModel: ProfileAddViewModel

    // Null means no date has been chosen yet. Both validateForm and the button colour in
    // hideErrorViews depend on this.
    internal var birthday: Calendar? = null
    // Set to false when the screen redirects to authentication, so onResume does not bind the book
    // service for a fragment that is being replaced.
    private var shouldBind: Boolean = true

    // Read again from the arguments on each onViewCreated, and false when there are no arguments.
    var fromTicket: Boolean = false

    override fun layoutId() = R.layout.fragment_profile_add

    override fun handleBindResult(result: Boolean) {}

    override fun handleCardletFailedBeforeBind() {
        showErrorMessage(R.string.is_cardlet_installed_error)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must happen here, before onViewCreated reads the lateinit view model, or that
        // read would throw.
        BookTicketUI.instance.bookTicketComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fromTicket = arguments?.getBoolean(FROM_TICKET) ?: false

        // Redirect path: clears the back stack for this tag, opens authentication and returns
        // before any listener, observer or toolbar is set up.
        if (!profileAddViewModel.isUserKnown()) {
            DebugTracer.warn("no user, redirect to authentication")
            shouldBind = false
            parentFragmentManager.apply {
                clearBackStack(ProfileAddFragment.TAG)
                navigateTo(view, ProfileAuthenticationFragment.newInstance(), "ProfileAuthenticationFragment")
            }
            return
        }

        setupToolbar(toolbar_default, getString(R.string.profile))

        // observe
        observe(profileAddViewModel.result, ::handleResult)
        failure(profileAddViewModel.failure, ::handleFailure)

        // card number
        edit_text_profile_add_card_number.afterTextChanged {
            // show / hide eraser
            image_button_profile_add_card_number_eraser.visibility = if (it.isNotBlank()) View.VISIBLE else View.GONE

            // hide errors
            hideErrorViews()
        }
        // The IME Next key drops focus and the keyboard. It opens the date picker only when no
        // birthday has been picked, by clicking the day field, whose listener is askBirthday.
        edit_text_profile_add_card_number.onAction(EditorInfo.IME_ACTION_NEXT) {
            // clear cursor and focus
            it.clearFocus()
            it.hideKeyboard()

            // open birthday picker
            if (birthday == null) {
                edit_text_profile_add_birthday_day.performClick()
            }
        }
        image_button_profile_add_card_number_eraser.setColorFilter(ContextCompat.getColor(image_button_profile_add_card_number_eraser.context, R.color.colorRed))
        image_button_profile_add_card_number_eraser.setOnClickListener {
            // Empties the card number and puts the cursor back in the field.
            edit_text_profile_add_card_number.setText("")
            edit_text_profile_add_card_number.requestFocus()
        }

        // birthday days, month, year
        linear_layout_profile_add_birthday.setOnClickListener(askBirthday)
        // The container and all three date fields open the same picker, so tapping any part of the
        // birthday row works the same way.
        edit_text_profile_add_birthday_day.setOnClickListener(askBirthday)
        edit_text_profile_add_birthday_month.setOnClickListener(askBirthday)
        edit_text_profile_add_birthday_year.setOnClickListener(askBirthday)

        // button
        button_profile_add.setOnClickListener {
            // get values
            val remplissageWS = edit_text_profile_add_card_number.text.toString().trim()

            // validate
            if (!validateForm(remplissageWS)) {
                // If the card was blank, validateForm has already highlighted the card field; this
                // message covers both a blank card and a missing birthday.
                showErrorMessage(R.string.either_card_and_or_birthdate_incorrect)
            } else {
                showLoadingDialog()
                // validateForm returns true only when birthday is set, so the current-date
                // fallback is not taken on this path.
                profileAddViewModel.addProfile(remplissageWS, birthday?.time ?: Date())
            }
        }

        // initialize views
        fillBirthDay()
        hideErrorViews()
    }

    override fun onResume() {
        super.onResume()

        // Uses the ticket activity delegate when one exists and otherwise the fragment's own
        // activityDelegate. It binds only when the service is not already bound and no redirect
        // happened.
        BookTicketUI.instance.ticketActivityDelegate?.let {
            if (!it.bookServiceIsBound() && shouldBind) {
                it.bindBookService()
            }
        } ?: kotlin.run {
            if (!activityDelegate.bookServiceIsBound() && shouldBind) {
                activityDelegate.bindBookService()
            }
        }
    }

    override fun onPause() {
        // Unbinds through the same delegate choice as onResume, whatever the value of shouldBind.
        BookTicketUI.instance.ticketActivityDelegate?.unbindBookService() ?: run {
            activityDelegate.unbindBookService()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        // Clears both flags whenever the view goes away, in the same way as a successful add in
        // handleResult.
        PreferencesManager.shouldOpenProfileAddAfterLoginFromInstall = false
        PreferencesManager.shouldOpenProfileAddAfterLoginFromTickets = false
        profileAddViewModel.removeObservers(this)
        super.onDestroyView()
    }

    // <editor-fold desc="Actions">

    private val askBirthday: View.OnClickListener = View.OnClickListener {
        // The picker opens on the chosen birthday if there is one, otherwise on today.
        val calendar = birthday ?: Calendar.getInstance()
        DatePickerDialog(it.context,  { _, year, month, dayOfMonth ->
            fillBirthDay(Calendar.getInstance().apply {
                set(year, month, dayOfMonth, 0, 0, 0)
            })
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).run {
            // Setting the upper limit to now keeps future dates out of the picker.
            datePicker.maxDate = Date().time
            show()
        }
    }

    // Calendar months start at zero, so the month is shown plus one: 5 March 2000 has MONTH 2,
    // which gives day 5, month 3 and year "2000". A null calendar empties all three fields.
    internal fun fillBirthDay(calendar: Calendar? = null) {
        birthday = calendar
        edit_text_profile_add_birthday_day.setText(calendar?.run { get(Calendar.DAY_OF_MONTH).digitString() } ?: "")
        edit_text_profile_add_birthday_month.setText(calendar?.run { (get(Calendar.MONTH) + 1).digitString() } ?: "")
        edit_text_profile_add_birthday_year.setText(calendar?.run { get(Calendar.YEAR).toString() } ?: "")

        hideErrorViews()
    }

    // Resets the error state and recomputes the eraser and button look. For example, with card
    // "123" and a birthday, the button gets UI.colorMain; with a blank card or no birthday, it
    // turns gray.
    private fun hideErrorViews() {
        // hide underline from card field
        view_profile_add_card_number_underline.visibility = View.INVISIBLE

        // hide error text
        text_view_profile_add_error_message.visibility = View.GONE

        // change eraser color
        with(edit_text_profile_add_card_number.text.toString().trim()) {
            // Replaces the red tint that validateForm puts on the eraser after a blank submit.
            image_button_profile_add_card_number_eraser.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(image_button_profile_add_card_number_eraser.context as Context, R.color.headerTitleLight))
            image_button_profile_add_card_number_eraser.visibility = if (isNotBlank()) View.VISIBLE else View.GONE
            button_profile_add.backgroundColor(if (isNotBlank() && birthday != null) UI.colorMain else ContextCompat.getColor(context as Context, android.R.color.darker_gray))
        }
    }


    // </editor-fold>

    // <editor-fold desc="Main observers">

    private fun handleResult(result: ProfileModel?) {
        // On success, hides the loading dialog, clears the reopen flags, clears the back stack for
        // this tag and opens the preview screen. The preview gets the returned age, or 0 when no
        // age is available.
        hideLoadingDialog()
        PreferencesManager.shouldOpenProfileAddAfterLoginFromInstall = false
        PreferencesManager.shouldOpenProfileAddAfterLoginFromTickets = false

        parentFragmentManager.apply {
            clearBackStack(ProfileAddFragment.TAG)
            navigateTo(view as View, ProfilePreviewFragment.newInstance(result?.age
                    ?: 0), "ProfilePreviewFragment")
        }
    }

    private fun handleFailure(failure: Failure?) {
        // A null failure is logged as "no failure?" and falls through to the generic message
        // below.
        DebugTracer.error("${failure ?: "no failure?"}")
        hideLoadingDialog()

        // Only three return codes get their own message. Any other code, or a null failure, shows
        // the generic "not added" text.
        when (failure?.code) {
            ReturnCode.CCM_ASSOCIATION_CLIENT_ERROR -> showErrorMessage(R.string.association_client_error_description)
            ReturnCode.CCM_PERSONNALIZATION_ERROR_FAILED -> showErrorMessage(R.string.an_error_occurred)
            ReturnCode.CCM_REFUSED_PERSONALIZATION -> showErrorMessage(R.string.personnalization_refusal_error_description)
            else -> {
                DebugTracer.error("Unknown error code ${failure?.code}")
                showErrorMessage(R.string.your_profile_has_not_been_added)
            }
        }
    }

    // </editor-fold>

    // <editor-fold desc="Utils">

    private fun validateForm(remplissageWS: String): Boolean {
        // validate card number
        if (remplissageWS.isBlank()) {
            // A blank card focuses the field, shows the underline and tints the eraser red. The
            // birthday is not checked in that case.
            edit_text_profile_add_card_number.requestFocus()
            view_profile_add_card_number_underline.visibility = View.VISIBLE
            // change eraser color
            image_button_profile_add_card_number_eraser.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context as Context, R.color.colorRed))
            return false
        }

        // validate birthday
        return birthday != null
    }

    private fun showErrorMessage(@StringRes id: Int) {
        // The message stays visible until hideErrorViews runs again, on the next card edit or date
        // pick.
        text_view_profile_add_error_message.run {
            text = getString(id)
            if (!isShown) {
                visibility = View.VISIBLE
            }
        }
    }

    // </editor-fold>
}
