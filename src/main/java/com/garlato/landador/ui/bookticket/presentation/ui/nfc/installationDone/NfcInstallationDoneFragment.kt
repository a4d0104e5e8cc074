/*
 * Final screen after an NFC installation, which offers the next step based on the arguments that
 * newInstance stores in its bundle. onViewCreated reads the next step and the personalized flag,
 * then styles three buttons with the UI colors. Only one of the add-profile or create-profile
 * buttons can be visible at a time, and the finish button leads to the shop. Back presses are
 * consumed, so the user leaves through one of the buttons.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.installationDone

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.core.os.bundleOf
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.PreferencesManager
import com.garlato.landador.ui.bookticket.core.clearBackStack
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseFragment
import com.garlato.landador.ui.bookticket.core.extension.backgroundColor
import com.garlato.landador.ui.bookticket.core.extension.drawableColor
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.BookShopFragment
import com.garlato.landador.ui.bookticket.presentation.ui.profile.add.ProfileAddFragment

class NfcInstallationDoneFragment : BookTicketBaseFragment() {

    /**
     * Lint limits nextStep to these two constants, but SOURCE retention keeps nothing at runtime,
     * so values read back from the bundle are not checked.
     */
    @IntDef(NextStep.PROFILE_CREATE, NextStep.PROFILE_ADD)
    @Retention(AnnotationRetention.SOURCE)
    annotation class NextStep {
        companion object {
            const val PROFILE_CREATE = 1
            const val PROFILE_ADD = 2
        }
    }

    override fun layoutId(): Int = R.layout.fragment_nfc_installation_done

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the shared fromPlayStore preference each time this screen's view is created.
        PreferencesManager.fromPlayStore = false

        this.view!!.findViewById<TextView>(R.id.text_view_finish_title).setTextColor(UI.colorMain)

        // Falls back to 2 (PROFILE_ADD) both when the key is absent and when arguments is null.
        val nextStep = arguments?.getInt(NEXT_STEP, 2) ?: 2


        //Add profile button
        val addProfileButton = this.view!!.findViewById<Button>(R.id.button_finish_add_profile)
        val textToBuildProfileAdd: String = getString(R.string.you_already_have_a_pass) + "\n" + getString(R.string.add_profile)
        val addProfileSpannableString = SpannableString(textToBuildProfileAdd)
        val addProfileBoldSpan = StyleSpan(Typeface.BOLD)
        // Only the text before the line break is bold, so the first string is the heading and the
        // second is a plain second line.
        addProfileSpannableString.setSpan(addProfileBoldSpan, 0, addProfileSpannableString.indexOf("\n"), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        addProfileButton.text = addProfileSpannableString
        // The button is visible only for PROFILE_ADD with personalized explicitly false:
        // newInstance(false) shows it, newInstance(true) hides it, and null arguments give null ==
        // false, which hides it.
        val visibility = if (nextStep == NextStep.PROFILE_ADD && arguments?.getBoolean(PERSONALIZED) == false) View.VISIBLE else View.GONE
        addProfileButton.visibility = visibility
        addProfileButton.backgroundColor(UI.colorMain)
        addProfileButton.drawableColor(UI.colorMainInverse)
        addProfileButton.setOnClickListener { parentFragmentManager.navigateTo(view, ProfileAddFragment.newInstance(), "ProfileAddFragment") }

        //Create profile button
        val createProfileButton = this.view!!.findViewById<Button>(R.id.button_finish_create_profile)
        val textToBuildProfileCreate: String = getString(R.string.still_don_t_have_card) + "\n" + getString(R.string.create_profile)
        val createProfileSpannableString = SpannableString(textToBuildProfileCreate)
        val createProfileBoldSpan = StyleSpan(Typeface.BOLD)
        createProfileSpannableString.setSpan(createProfileBoldSpan, 0, createProfileSpannableString.indexOf("\n"), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        createProfileButton.text = createProfileSpannableString
        // Depends only on nextStep, so with PROFILE_CREATE this button shows while the add button
        // stays hidden.
        createProfileButton.visibility = if (nextStep == NextStep.PROFILE_CREATE) View.VISIBLE else View.GONE
        createProfileButton.backgroundColor(UI.colorMain)
        createProfileButton.drawableColor(UI.colorMainInverse)
        // Account creation is handed to the host's activity delegate instead of a fragment
        // transaction.
        createProfileButton.setOnClickListener { BookTicketUI.instance.activityDelegate.handleAccountCreate() }

        //Finish installation button
        val finishButton = this.view!!.findViewById<Button>(R.id.button_installation_done)
        finishButton.setTextColor(UI.colorMain)
        // mutate() keeps the stroke change from reaching other views that share the same
        // background state, and the cast requires the layout's background to be a
        // GradientDrawable.
        val drawable = finishButton.background.mutate() as GradientDrawable
        // The stroke width is in pixels, so it does not scale with screen density.
        drawable.setStroke(4, UI.colorMain)
        finishButton.setOnClickListener {
            // The stack is cleared before the shop is pushed, so going back from the shop does not
            // return to this screen.
            parentFragmentManager.clearBackStack()
            parentFragmentManager.navigateTo(view, BookShopFragment.newInstance(), "BookShopFragment")
        }
    }

    /**
     * Always true, which reports every back press as handled here.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    companion object {
        const val TAG: String = "NfcInstallationDoneFragment"
        /**
         * Bundle keys written by newInstance and read in onViewCreated.
         */
        private const val NEXT_STEP: String = "next_step"
        private const val PERSONALIZED: String = "personalized"

        /**
         * @param personalized [Boolean] to define if the user selects a personalized (business) pass. If personalized is true, the profile add button is hidden
         * @param nextStep [Int] to define if the user wants to add a profile or create a new one. Default value is PROFILE_ADD
         */
        @JvmStatic
        fun newInstance(personalized: Boolean, @NextStep nextStep: Int = NextStep.PROFILE_ADD): NfcInstallationDoneFragment {
            return NfcInstallationDoneFragment().apply {
                arguments = bundleOf(NEXT_STEP to nextStep, PERSONALIZED to personalized)
            }
        }
    }
}
