/*
 * Runs a sheet fragment for a signed-in account: it shows the user's name and a three-row menu,
 * offers logout, and has a delete-account panel. onCreateView inflates the layout, checks every
 * required child view and keeps the found views in an ActivityBinding. onViewCreated then wires
 * numbered click listeners and observes three AccountViewModel streams, so that a refreshed token
 * redraws the name, a deleted account signs out and a failure shows a snackbar. The binding is
 * only valid between onCreateView and onDestroyView, and the isDeleting flag links
 * showDeleteDialog to the back handling in clearStack.
 */
package app.account.auth

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.address.AccountCivility
import app.chart.ProgressDialog
import app.map.marker.ActivityBinding
import app.ui.adapter2.MenuItemDecoration
import app.ui.adapter2.MultiViewAdapter
import app.ui.color.UiColor
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import landador.io.Failure
import app.base.BaseSheetFragment
import com.valratix.mobi.R
import app.util.observe
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tasks.BackgroundTask
import views.ViewUtils

class AuthenticatedFragment : BaseSheetFragment() {
    // True while the delete account panel is shown
    private var isDeleting: Boolean = false

    /**
     * Set first in onCreateView, because its dark shade is needed for the status bar before the
     * layout is inflated.
     */
    private lateinit var primaryColor: UiColor

    /**
     * Obtained for the current context in onCreateView; signOut reads its state to find the
     * end-session configuration.
     */
    private lateinit var qualanixAuthStateManager: AuthStateManager

    /**
     * Read by showSnackbar, so it must be assigned before any failure arrives or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressDialog: ProgressDialog

    /**
     * Non-null only from the end of a successful onCreateView until onDestroyView; getBinding
     * relies on that window.
     */
    private var binding: ActivityBinding? = null

    /**
     * Scoped to the host activity, so the same AccountViewModel instance is shared with anything
     * else in that activity; it is created on the first getViewModel call.
     */
    private val viewModelLazy: Lazy<AccountViewModel> = activityViewModels()

    /**
     * The launchers are property initialisers because AndroidX requires registerForActivityResult
     * to be called before the fragment is created. Each launcher passes a distinct code (0
     * account, 1 password, 2 purchase) so a single callback class can tell which launch returned.
     */
    val accountResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AuthenticatedResultCallback(this, 0))

    val passwordResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AuthenticatedResultCallback(this, 1))

    val purchaseResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AuthenticatedResultCallback(this, 2))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.primaryColor = buildUiColor(R.color.primary)
        buildUiColor(R.color.secondary)
        this.qualanixAuthStateManager = AuthStateManager.getInstance(requireContext())
        setStatusBarColor(primaryColor.darkShade)
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_qualanix_authenticated, container, false)
        // missingId always holds the ID of the view being checked, so the exception at the end
        // names the first absent one. For example, if the close button is missing, the message
        // ends with the full resource name of image_button_qualanix_authenticated_close.
        var missingId = R.id.constraint_layout_authenticated
        val contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraint_layout_authenticated)
        if (contentLayout != null) {
            missingId = R.id.frame_layout_authenticated_delete_account
            val deleteAccountLayout =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.frame_layout_authenticated_delete_account)
            if (deleteAccountLayout != null) {
                missingId = R.id.guideline_authenticated
                // The guideline, the logo and the two delete-panel text views are only checked for
                // presence and are not kept in the binding.
                if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_authenticated) != null) {
                    missingId = R.id.image_button_qualanix_authenticated_close
                    val closeButton =
                        ViewBindings.findChildViewById<ImageButton>(view, R.id.image_button_qualanix_authenticated_close)
                    if (closeButton != null) {
                        missingId = R.id.image_view_authenticated_logo
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.image_view_authenticated_logo) != null) {
                            missingId = R.id.material_button_authenticated_delete_account
                            val deleteAccountButton = ViewBindings.findChildViewById<MaterialButton>(
                                view, R.id.material_button_authenticated_delete_account
                            )
                            if (deleteAccountButton != null) {
                                missingId = R.id.material_button_authenticated_delete_account_cancel
                                val cancelDeleteButton = ViewBindings.findChildViewById<MaterialButton>(
                                    view, R.id.material_button_authenticated_delete_account_cancel
                                )
                                if (cancelDeleteButton != null) {
                                    missingId = R.id.material_button_authenticated_delete_account_delete
                                    val confirmDeleteButton = ViewBindings.findChildViewById<MaterialButton>(
                                        view, R.id.material_button_authenticated_delete_account_delete
                                    )
                                    if (confirmDeleteButton != null) {
                                        missingId = R.id.material_button_authenticated_logout
                                        val logoutButton = ViewBindings.findChildViewById<MaterialButton>(
                                            view, R.id.material_button_authenticated_logout
                                        )
                                        if (logoutButton != null) {
                                            missingId = R.id.recycler_view_authenticated
                                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(
                                                view, R.id.recycler_view_authenticated
                                            )
                                            if (recyclerView != null) {
                                                missingId = R.id.text_view_authenticated_delete_account_description
                                                if (ViewBindings.findChildViewById<TextView>(
                                                        view, R.id.text_view_authenticated_delete_account_description
                                                    ) != null
                                                ) {
                                                    missingId = R.id.text_view_authenticated_delete_account_title
                                                    if (ViewBindings.findChildViewById<TextView>(
                                                            view, R.id.text_view_authenticated_delete_account_title
                                                        ) != null
                                                    ) {
                                                        missingId = R.id.text_view_authenticated_name
                                                        val nameText = ViewBindings.findChildViewById<TextView>(
                                                            view, R.id.text_view_authenticated_name
                                                        )
                                                        if (nameText != null) {
                                                            // The layout's root must be a FrameLayout, or this
                                                            // cast throws ClassCastException.
                                                            val root = view as FrameLayout
                                                            val newBinding = ActivityBinding()
                                                            newBinding.root = root
                                                            newBinding.contentLayout = contentLayout
                                                            newBinding.deleteAccountLayout = deleteAccountLayout
                                                            newBinding.closeButton = closeButton
                                                            newBinding.deleteAccountButton = deleteAccountButton
                                                            newBinding.cancelDeleteButton = cancelDeleteButton
                                                            newBinding.confirmDeleteButton = confirmDeleteButton
                                                            newBinding.logoutButton = logoutButton
                                                            newBinding.recyclerView = recyclerView
                                                            newBinding.nameText = nameText
                                                            this.binding = newBinding
                                                            return getBinding().root as FrameLayout
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the package:type/entry form, which makes the message readable.
        val missingName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(missingName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views be collected while the fragment itself lives on, for
        // example on the back stack.
        this.binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Each click listener gets this fragment and a distinct code from 0 to 5, which is how one
        // listener class tells the six buttons apart.
        getBinding().closeButton.setOnClickListener(FragmentClickListener(this, 0))
        // Both calls need the binding set in onCreateView, so they must not move before it exists.
        this.displayUserInfo()
        this.setupRecyclerView()
        getBinding().logoutButton.setOnClickListener(FragmentClickListener(this, 5))
        getBinding().deleteAccountLayout.setOnClickListener(FragmentClickListener(this, 1))
        val deleteAccountButton: View = getBinding().deleteAccountButton
        deleteAccountButton.setOnClickListener(FragmentClickListener(this, 2))
        ViewUtils.applyStyle(deleteAccountButton)
        getBinding().cancelDeleteButton.setOnClickListener(FragmentClickListener(this, 3))
        getBinding().confirmDeleteButton.setOnClickListener(FragmentClickListener(this, 4))
        // Each observer runs the matching handler below whenever the view model publishes a value.
        observe(
            getViewModel().userAccountAccessTokenRefreshed,
            ::handleUserAccountAccessTokenRefreshed
        )
        observe(getViewModel().userAccountDeleted, ::handleUserAccountDeleted)
        observe(getViewModel().failure, ::handleFailure)
    }

    /**
     * Back handling: while the delete panel is open, the first back press only closes it; a second
     * press finishes the activity.
     */
    override fun clearStack() {
        if (this.isDeleting) {
            showDeleteDialog(false)
            return
        }
        activity?.finish()
    }

    /**
     * The !! throws NullPointerException if this is called before onCreateView succeeds or after
     * onDestroyView.
     */
    fun getBinding(): ActivityBinding {
        return this.binding!!
    }

    fun getViewModel(): AccountViewModel {
        return this.viewModelLazy.value
    }

    fun signOut() {
        // The configuration comes from the request behind the last authorization response when one
        // exists, and otherwise from the stored service configuration.
        val currentState = qualanixAuthStateManager.getState()
        val lastResponse = currentState.lastAuthorizationResponse
        val config = if (lastResponse != null) lastResponse.request.configuration else currentState.authorizationServiceConfiguration
        // Without an end-session endpoint nothing happens except two log lines, and no dialog is shown.
        if (config?.endSessionEndpoint != null) {
            val dialog: Dialog = ProgressDialog(requireContext())
            dialog.show()
            // The work runs in a new IO scope rather than lifecycleScope, so it is not cancelled
            // when the fragment's lifecycle ends; it receives the configuration, the shown dialog
            // and the code 8.
            CoroutineScope(Dispatchers.IO).launch(block = BackgroundTask(this, config, dialog, 8))
            return
        }
        Log.e(TAG, "An error occurred during getEndSessionRequestIntent")
        Log.e(TAG, "An error occurred during signOut")
    }

    fun showSnackbar(message: Int) {
        // Any running progress dialog is closed first so the message is not left behind it.
        if (this.progressDialog.isShowing) {
            this.progressDialog.dismiss()
        }
        // The snackbar is anchored to the root FrameLayout and stays up for Snackbar.LENGTH_LONG.
        val snackbar = Snackbar.make(getBinding().root as FrameLayout, getString(message), Snackbar.LENGTH_LONG)
        ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.maxLines = 2
        snackbar.show()
    }

    /**
     * Passing true sets the flag, adds the dim overlay and animates the panel in; passing false
     * reverses all three, and clearStack uses the flag to choose between them.
     */
    fun showDeleteDialog(show: Boolean) {
        if (show) {
            isDeleting = true
            val layoutWrapper: View = getBinding().contentLayout
            // A plain dimmed view tagged "g0" stands for the blur overlay.
            val overlay = View(layoutWrapper.context).apply { tag = "g0"; setBackgroundColor(0x66000000) }
            // The addView call is queued on the layout's message queue, so the overlay appears on
            // a later main-thread pass rather than inside this call.
            layoutWrapper.post { (layoutWrapper as ConstraintLayout).addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }
            ViewUtils.showAnimated(getBinding().deleteAccountLayout)
            return
        }
        isDeleting = false
        ViewUtils.hideAnimated(getBinding().deleteAccountLayout)
        // Remove the overlay view added while the delete panel was shown
        val parentLayout = getBinding().contentLayout
        // findViewWithTag searches the content layout and its children and returns the first
        // match, so each call removes at most one overlay.
        val overlayView = parentLayout.findViewWithTag<View?>("g0")
        if (overlayView != null) {
            parentLayout.removeView(overlayView)
        }
    }

    fun displayUserInfo() {
        // The account data is read straight from the repository's stored configuration; the view
        // model is not asked for it.
        val account = getViewModel().accountUseCase.repository.accountConfig
        val firstName = account.firstname
        val lastName = account.lastname
        val email = account.email
        // The civility is resolved but not used
        val civility = when (account.civility) {
            "M" -> AccountCivility.Mr
            "M." -> AccountCivility.Mr
            "MME" -> AccountCivility.Mr
            else -> AccountCivility.Mr
        }
        // The name is shown as first name, a space, then last name; for example "Ana" and "Ruiz"
        // give "Ana Ruiz".
        getBinding().nameText.text = "$firstName $lastName"
    }

    /**
     * Only a true value redraws the name; false is ignored.
     */
    fun handleUserAccountAccessTokenRefreshed(refreshed: Boolean) {
        if (refreshed) {
            displayUserInfo()
        }
    }

    /**
     * A confirmed deletion leads straight into signOut, which ends the session when an end-session
     * endpoint is known.
     */
    fun handleUserAccountDeleted(deleted: Boolean) {
        if (deleted) {
            signOut()
        }
    }

    /**
     * The failure's contents are not inspected: every failure shows the same default
     * deletion-error text.
     */
    fun handleFailure(failure: Failure) {
        showSnackbar(R.string.login_toast_account_deleted_error_default)
    }

    /**
     * The base color is assigned before the light shade, dark shade and contrast text color are
     * computed and stored on the same UiColor.
     */
    private fun buildUiColor(colorsID: Int): UiColor {
        val uiColor = UiColor()
        uiColor.color = requireContext().getColor(colorsID)
        uiColor.lightShade = uiColor.computeLightShade()
        uiColor.darkShade = uiColor.computeDarkShade()
        uiColor.contrastTextColor = uiColor.computeContrastTextColor()
        return uiColor
    }

    /** Menu rows 0 and 1 open the account and password pages. */
    fun openMenuItem(position: Int) {
        // Position 2 (the purchase row) and any higher position fall through, so nothing happens
        // here for them.
        if (position < 2) {
            @Suppress("UNCHECKED_CAST")
            lifecycleScope.launch(block = OpenAccountPageCoroutine(this, null, position) as suspend CoroutineScope.() -> Unit)
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = this.getBinding().recyclerView

        // The list order sets the positions passed to openMenuItem: 0 is edit account, 1 is edit
        // password and 2 is buy.
        val elements =
            listOf(
                AccountMenuItem(
                    R.drawable.qualanix_ic_edit_note,
                    R.string.edit_account
                ),
                AccountMenuItem(
                    R.drawable.qualanix_ic_password,
                    R.string.edit_password
                ),
                AccountMenuItem(
                    R.drawable.qualanix_ic_buy,
                    R.string.menu_buy
                )
            )
        // openMenuItem is handed to the adapter as the row callback, so the row positions above
        // decide what it opens.
        recyclerView.setAdapter(
            MultiViewAdapter(
                0,
                elements,
                ::openMenuItem
            )
        )
        // Decorations accumulate on a RecyclerView, so this count check keeps a second call on the
        // same view from adding another MenuItemDecoration.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(
                MenuItemDecoration(requireContext())
            )
        }
    }
}

/**
 * Log tag for the two error lines signOut writes when no end-session endpoint is found.
 */
private const val TAG: String = "Northline Keycloak"
