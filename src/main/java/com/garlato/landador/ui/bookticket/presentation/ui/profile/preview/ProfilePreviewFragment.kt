/*
 * Shows the age passed in the fragment arguments, paints the separator, title, check icon and
 * continue button with the UI main colors, and sends the user on to the book shop when they
 * continue. On every view creation it empties the shop through the injected view model and
 * invalidates any BookShopFragment already registered under the "BookShopFragment" tag. Injection
 * happens in onAttach, so the view model exists before onViewCreated uses it. The continue button
 * either hands off to BookTicketUI when a ticket activity delegate is set, or clears the back
 * stack and navigates to a new BookShopFragment.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.profile.preview

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseFragment
import com.garlato.landador.ui.bookticket.core.clearBackStack
import com.garlato.landador.ui.bookticket.core.extension.backgroundColor
import com.garlato.landador.ui.bookticket.core.navigateTo
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.BookShopFragment
import java.util.Locale
import javax.inject.Inject

/**
 * Age preview fragment to display the selected age.
 */
class ProfilePreviewFragment : BookTicketBaseFragment() {

    override fun layoutId() = R.layout.fragment_profile_preview

    override fun onAttach(context: Context) {
        super.onAttach(context)



        // This must run before onViewCreated, because resetShop is called there on the lateinit
        // view model, which would throw if it were not yet injected.
        BookTicketUI.instance.bookTicketComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar_default), getString(R.string.profile), false)

        requireView().findViewById<View>(R.id.view_profile_preview_separator).setBackgroundColor(UI.getColorMain())
        requireView().findViewById<TextView>(R.id.text_profile_preview_title).setTextColor(UI.getColorMain())
        requireView().findViewById<ImageView>(R.id.image_profile_preview_check).imageTintList = ColorStateList.valueOf(UI.getColorMain())

        // Missing arguments or a missing key both give 0. With age 25 the text is "25 " followed
        // by the years_old string.
        val age = arguments?.getInt(AGE, 0) ?: 0
        requireView().findViewById<TextView>(R.id.text_profile_preview_age).text = String.format(Locale.getDefault(), "%d %s", age, getString(R.string.years_old))

        requireView().findViewById<Button>(R.id.button_profile_preview_continue).backgroundColor(UI.getColorMain())
        requireView().findViewById<Button>(R.id.button_profile_preview_continue).setTextColor(UI.getColorMainInverse())
        requireView().findViewById<Button>(R.id.button_profile_preview_continue).setOnClickListener {
            // When no ticket activity delegate is set, the back stack is cleared before
            // navigating, so back from the shop does not return to this preview.
            if (BookTicketUI.instance.ticketActivityDelegate != null) {
                BookTicketUI.instance.openBookShopFromTickets()
            } else {
                parentFragmentManager.clearBackStack()
                parentFragmentManager.navigateTo(view, BookShopFragment.newInstance(),
                        "BookShopFragment")
            }
        }

        // Runs on each view creation, including recreation. The lookup uses the same tag that
        // navigateTo is given above, so an existing shop fragment is refreshed against the emptied
        // repository.
        profilePreviewViewModel.resetShop() // We want the shop to be empty
        (parentFragmentManager.findFragmentByTag("BookShopFragment") as? BookShopFragment)?.invalidate()
    }

    /**
     * Returns true for every back press. What that value does depends on how the base fragment
     * handles it.
     */
    override fun onBackPressed() = true

    companion object {

        /** Key to the age in the bundle extra. */
        private const val AGE = "age"

        /** Tag of the fragment. */
        const val TAG = "ProfilePreviewFragment"

        /**
         * Creates a new instance of [ProfilePreviewFragment].
         *
         * @param age is the age of the user in years.
         */
        @JvmStatic
        fun newInstance(age: Int) = ProfilePreviewFragment().apply {
            // Stored under AGE and read back in onViewCreated, where a missing value defaults to
            // 0.
            arguments = bundleOf(AGE to age)
        }
    }

    /** View model of this view. */
    @Inject
    lateinit var profilePreviewViewModel: ProfilePreviewViewModel
}
