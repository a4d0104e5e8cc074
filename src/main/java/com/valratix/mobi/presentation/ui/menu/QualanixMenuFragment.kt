/*
 * Builds and runs a menu sheet. onCreateView inflates the layout, checks that each required view
 * exists and fills a hand-built binding. onViewCreated then wires each button to a click listener
 * and sets up the notifications switch and the version label. The binding is held in _binding only
 * between onCreateView and onDestroyView, and every access through binding assumes that window.
 * onResume refreshes the notifications switch each time the sheet returns to the foreground. The
 * public showDocument swaps the sheet's container for a document screen on the activity's back
 * stack.
 */
package com.valratix.mobi.presentation.ui.menu

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings
import app.base.BaseSheetFragment
import app.ui.color.UiColor
import app.qualanix.QualanixMenuFragment2
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.valratix.mobi.R
import com.valratix.mobi.presentation.ui.main.QualanixMainActivity
import com.valratix.mobi.databinding.FragmentQualanixMenuBinding
import app.util.JourneyUtils
import app.qualanix.QualanixMenuMode
import app.qualanix.LegalLinkClickListener
import app.qualanix.MainNavClickListener
import app.qualanix.MenuItemClickListener

class QualanixMenuFragment : BaseSheetFragment() {
    /**
     * Holds the views of the current view hierarchy. It is set at the end of onCreateView and
     * cleared in onDestroyView, so the fragment keeps no views after they are destroyed.
     */
    var _binding: FragmentQualanixMenuBinding? = null

    /**
     * Casts the nullable field, so reading it before onCreateView finishes or after onDestroyView
     * throws instead of returning null.
     */
    val binding: FragmentQualanixMenuBinding
        get() = _binding as FragmentQualanixMenuBinding

    init {
        // The answer to the notification permission request shows in the switch.
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            _binding?.pushNotifications?.isChecked = granted
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only darkShade is used here, for the status bar. The other derived fields are computed
        // on the same instance after color is assigned.
        val color = requireActivity().getColor(R.color.menu_color)
        val menuColor = UiColor()
        menuColor.color = color
        menuColor.lightShade = menuColor.computeLightShade()
        menuColor.darkShade = menuColor.computeDarkShade()
        menuColor.inverseTextColor = menuColor.computeInverseTextColor()
        menuColor.contrastTextColor = menuColor.computeContrastTextColor()
        menuColor.shadowColor = menuColor.computeShadowColor()
        setStatusBarColor(menuColor.darkShade)

        val activity = requireActivity()
        // Both settings change the host activity, not just this fragment, and nothing here
        // restores them when the sheet closes.
        activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        val view = inflater.inflate(R.layout.fragment_qualanix_menu, container, false)

        // Looks up every required view; the id of the first missing one is reported below.
        var missingId = R.id.material_button_qualanix_menu_contact_us
        // Each step sets missingId before its lookup, so a null result leaves missingId naming
        // exactly the view that failed. For example, if the e-shop button is absent, missingId was
        // set to its id just before, return@run leaves the block, and the exception below names
        // that id. The card and most text views are only checked for presence and are not kept in
        // the binding.
        run {
            val contactUs = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_contact_us
            ) ?: return@run
            missingId = R.id.material_button_qualanix_menu_e_shop
            val eShop = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_e_shop
            ) ?: return@run
            missingId = R.id.material_button_qualanix_menu_faq
            val faq = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_faq
            ) ?: return@run
            missingId = R.id.material_button_qualanix_menu_general_terms
            val generalTerms = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_general_terms
            ) ?: return@run
            missingId = R.id.material_button_qualanix_menu_legal_notice
            val legalNotice = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_legal_notice
            ) ?: return@run
            missingId = R.id.material_button_qualanix_menu_maps
            val maps = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_maps
            ) ?: return@run
            missingId = R.id.material_button_qualanix_menu_my_account
            val myAccount = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_my_account
            ) ?: return@run
            missingId = R.id.material_button_qualanix_menu_my_favorites
            val myFavorites = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_my_favorites
            ) ?: return@run
            missingId = R.id.material_button_qualanix_menu_pass_pass_easy_card
            val passPassEasyCard = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_pass_pass_easy_card
            ) ?: return@run
            missingId = R.id.material_button_qualanix_menu_pay_fine
            val payFine = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_pay_fine
            ) ?: return@run
            missingId = R.id.material_button_qualanix_menu_privacy_policy
            val privacyPolicy = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_privacy_policy
            ) ?: return@run
            missingId = R.id.material_button_qualanix_menu_report_harassment
            val reportHarassment = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_report_harassment
            ) ?: return@run
            missingId = R.id.material_button_qualanix_menu_reservation
            val reservation = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_reservation
            ) ?: return@run
            missingId = R.id.material_button_qualanix_menu_traffic
            val traffic = ViewBindings.findChildViewById<MaterialButton>(
                view, R.id.material_button_qualanix_menu_traffic
            ) ?: return@run
            missingId = R.id.material_card_view_qualanix_menu_push_notification
            ViewBindings.findChildViewById<MaterialCardView>(
                view, R.id.material_card_view_qualanix_menu_push_notification
            ) ?: return@run
            missingId = R.id.switch_material_qualanix_menu_push_notifications
            val pushNotifications = ViewBindings.findChildViewById<SwitchMaterial>(
                view, R.id.switch_material_qualanix_menu_push_notifications
            ) ?: return@run
            missingId = R.id.text_view_qualanix_menu_buy
            ViewBindings.findChildViewById<TextView>(view, R.id.text_view_qualanix_menu_buy) ?: return@run
            missingId = R.id.text_view_qualanix_menu_qualanix_services
            ViewBindings.findChildViewById<TextView>(view, R.id.text_view_qualanix_menu_qualanix_services) ?: return@run
            missingId = R.id.text_view_qualanix_menu_legal_contact
            ViewBindings.findChildViewById<TextView>(view, R.id.text_view_qualanix_menu_legal_contact) ?: return@run
            missingId = R.id.text_view_qualanix_menu_privacy
            ViewBindings.findChildViewById<TextView>(view, R.id.text_view_qualanix_menu_privacy) ?: return@run
            missingId = R.id.text_view_qualanix_menu_title
            ViewBindings.findChildViewById<TextView>(view, R.id.text_view_qualanix_menu_title) ?: return@run
            missingId = R.id.text_view_qualanix_menu_version
            val version = ViewBindings.findChildViewById<TextView>(
                view, R.id.text_view_qualanix_menu_version
            ) ?: return@run

            // The layout root must be a LinearLayout; any other root fails this cast with
            // ClassCastException.
            val layout = view as LinearLayout
            val newBinding = FragmentQualanixMenuBinding()
            newBinding.root = layout
            newBinding.contactUs = contactUs
            newBinding.eShop = eShop
            newBinding.faq = faq
            newBinding.generalTerms = generalTerms
            newBinding.legalNotice = legalNotice
            newBinding.maps = maps
            newBinding.myAccount = myAccount
            newBinding.myFavorites = myFavorites
            newBinding.passPassEasyCard = passPassEasyCard
            newBinding.payFine = payFine
            newBinding.privacyPolicy = privacyPolicy
            newBinding.reportHarassment = reportHarassment
            newBinding.reservation = reservation
            newBinding.traffic = traffic
            newBinding.pushNotifications = pushNotifications
            newBinding.version = version
            _binding = newBinding
            // run is inline, so this return leaves onCreateView itself; only a failed lookup
            // reaches the throw after the block.
            return binding.root
        }
        // Reached only through return@run; getResourceName turns the stored id into its resource
        // name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        // Dropping the reference lets the destroyed view tree be collected while the fragment
        // instance itself may live on, for example on the back stack after showDocument.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws ClassCastException unless the host is QualanixMainActivity; that
        // instance is what the navigation listeners below receive.
        val activity = requireActivity() as QualanixMainActivity

        binding.myAccount.setOnClickListener(MainNavClickListener(activity, 0))
        binding.myFavorites.setOnClickListener(MainNavClickListener(activity, 1))
        binding.traffic.setOnClickListener(MainNavClickListener(activity, 2))

        // The numbers belong to each listener class separately: maps and traffic both pass 2, but
        // to different listener types. Legal notice goes through MenuItemClickListener, not
        // LegalLinkClickListener.
        binding.maps.setOnClickListener(MenuItemClickListener(this, 2))
        binding.eShop.setOnClickListener(MenuItemClickListener(this, 6))
        binding.passPassEasyCard.setOnClickListener(MenuItemClickListener(this, 7))
        binding.reservation.setOnClickListener(MenuItemClickListener(this, 0))
        binding.faq.setOnClickListener(MenuItemClickListener(this, 3))
        binding.reportHarassment.setOnClickListener(MenuItemClickListener(this, 4))
        binding.payFine.setOnClickListener(MenuItemClickListener(this, 5))
        binding.contactUs.setOnClickListener(MenuItemClickListener(this, 8))
        val generalTerms = binding.generalTerms
        // LegalLinkClickListener also receives the button itself, along with this fragment and an
        // index.
        generalTerms.setOnClickListener(LegalLinkClickListener(generalTerms, this, 1))
        val privacyPolicy = binding.privacyPolicy
        privacyPolicy.setOnClickListener(LegalLinkClickListener(privacyPolicy, this, 0))
        binding.legalNotice.setOnClickListener(MenuItemClickListener(this, 1))

        binding.pushNotifications.apply {
            // From API 33, posting notifications is a runtime permission, so the switch shows
            // whether POST_NOTIFICATIONS is granted. Earlier versions have no such permission and
            // use the app-level notification setting instead.
            isChecked = if (Build.VERSION.SDK_INT >= 33) {
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.POST_NOTIFICATIONS"
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            }

            // A tap toggles the switch as any CompoundButton does, then hands the switch's context
            // to JourneyUtils.openAppSettings. onResume sets the checked state again from the
            // system when the user comes back.
            setOnClickListener { context.let(JourneyUtils::openAppSettings) }
        }

        // The version number is a fixed literal formatted into the menu_version string resource,
        // not read from the package.
        binding.version.text = getString(R.string.menu_version, "4.3.1")
    }

    override fun onResume() {
        super.onResume()

        binding.pushNotifications.apply {
            // Runs after onViewCreated on every show, so this value replaces the one set there. It
            // uses areNotificationsEnabled on all API levels rather than the permission check.
            isChecked = NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }

    /**
     * Opens the document viewer (QualanixMenuFragment2) in the container that holds this fragment's view, passing the
     * selected mode as an argument. It replaces the tabs in the activity's fragment manager, since
     * the tabs' own manager takes no screens that the navigation graph doesn't know; back makes the
     * menu's view again, with the legal link that opened the document enabled.
     */
    fun showDocument(mode: QualanixMenuMode) {
        // The activity's manager is used here rather than childFragmentManager or
        // parentFragmentManager.
        val fragmentManager = requireActivity().supportFragmentManager
        // The container is whatever view holds this fragment's root. requireView throws before
        // onCreateView or after onDestroyView, and the parent must be a View with an id for
        // replace to find it.
        val containerId = (requireView().parent as View).id
        val fragment = QualanixMenuFragment2()
        // bundleOf throws IllegalArgumentException for value types a Bundle cannot hold, so mode
        // must be one it accepts. The two other keys are passed as empty strings.
        fragment.arguments = bundleOf(
            "qualanix:arg:mode" to mode,
            "qualanix:arg:mapTitle" to "",
            "qualanix:arg:pdfFile" to ""
        )
        // addToBackStack(null) lets back undo this replace. commit only schedules the transaction,
        // so the swap happens after this method returns.
        fragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit()
    }
}
