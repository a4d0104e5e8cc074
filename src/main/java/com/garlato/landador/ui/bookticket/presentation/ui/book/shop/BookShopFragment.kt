/*
 * Runs the shop screen, where the user switches between ticket and membership products, browses
 * categories in a swipe-to-refresh list and reaches checkout through a bar that shows the cart
 * total. Four LiveData streams from BookShopViewModel (loading, failure, result and a single
 * changed item) feed handlers that switch between the list, an inline error text and loading or
 * error dialogs. The base BookFragment's bind result starts a READ_PHONE_STATE permission flow
 * that ends by loading the shop, and an EventBus subscription reloads items while the fragment is
 * started. The "qualanix" configuration adds network, NFC and offer-timeout checks before loading,
 * resuming and checkout. The fields forceLoad, hadSession and snackbar carry state between these
 * callbacks.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book.shop

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.garlato.landador.sdk.data.partners.business.book.Product
import com.garlato.landador.sdk.data.partners.business.book.source.ccm.bus.GetOfferAfterChangeInCartEvent
import com.garlato.landador.sdk.engine.design.extension.observe
import com.garlato.landador.sdk.engine.toolbox.DebugTracer
import com.garlato.landador.sdk.engine.toolbox.extension.hasNoNetworkConnectivity
import com.garlato.landador.sdk.engine.toolbox.io.Failure
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.exception.CcmAddSubscriptionToCartFailure
import com.garlato.landador.ui.bookticket.core.exception.CcmAddTicketToCartFailure
import com.garlato.landador.ui.bookticket.core.exception.CcmSvdFailure
import com.garlato.landador.ui.bookticket.core.exception.EvTechVadMaxQuantityReachedFailure
import com.garlato.landador.ui.bookticket.core.exception.HasOffersTimedOutFailure
import com.garlato.landador.ui.bookticket.core.exception.LoadShopFailure
import com.garlato.landador.ui.bookticket.core.exception.NetworkFailure
import com.garlato.landador.ui.bookticket.core.exception.OffersSubscriptionUnavailableFailure
import com.garlato.landador.ui.bookticket.core.exception.ParametersFailure
import com.garlato.landador.ui.bookticket.core.extension.backgroundColor
import com.garlato.landador.ui.bookticket.core.extension.smoothScrollerTo
import com.garlato.landador.ui.bookticket.core.extension.strokeColor
import com.garlato.landador.ui.bookticket.core.ui.Dialogs
import com.garlato.landador.ui.bookticket.core.ui.Snackbars
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.model.BookShopCategoryModel
import com.garlato.landador.ui.bookticket.presentation.model.BookShopItemModel
import com.garlato.landador.ui.bookticket.presentation.ui.book.BookFragment
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.adapter.BookShopAdapter
import java.util.Locale
import java.util.TimerTask
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The invalidate parameter is read only by the first onViewCreated, which resets the shop and then
 * clears it, so a later view recreation keeps the loaded data. Because every constructor parameter
 * has a default, Kotlin also generates a no-argument constructor, which the framework uses when it
 * recreates the fragment, and invalidate is then false.
 */
@Suppress("DEPRECATION")
class BookShopFragment(private var invalidate: Boolean = false) : BookFragment() {

    companion object {
        const val TAG = "BookShopFragment"

        @JvmStatic
        fun newInstance(): BookShopFragment {
            // Same as newInstance(false): the view model's shop is not reset when the first view
            // is created.
            return newInstance(false)
        }

        @JvmStatic
        fun newInstance(invalidate: Boolean): BookShopFragment {
            return BookShopFragment(invalidate)
        }

        /**
         * onRequestPermissionsResult matches this code so that only this fragment's
         * READ_PHONE_STATE request is handled here; any other code goes to super.
         */
        private const val PERMISSION_REQUEST_CODE = 1027
    }

    /**
     * Set by the injection in onAttach, so it must not be touched before onAttach has run.
     */
    @Inject
    lateinit var bookShopViewModel: BookShopViewModel

    override fun layoutId(): Int = R.layout.fragment_book_shop

    @Suppress("DEPRECATION")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs after super.onAttach and before onViewCreated, which is where the view
        // model is first read.
        BookTicketUI.instance.bookTicketComponent.inject(this)
    }

    @Suppress("LongMethod")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The reset runs once, and the flag is cleared so that returning from the back stack with
        // a new view does not wipe the shop again.
        if (invalidate) {
            bookShopViewModel.resetShop()
            invalidate = false
        }

        setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar_default), getString(R.string.shop))

        // Both type buttons start disabled, and handleTickets enables them when the first result
        // arrives, so the type cannot change while the first load is running.
        requireView().findViewById<RadioButton>(R.id.radio_button_shop_tickets).isEnabled = false
        requireView().findViewById<RadioButton>(R.id.radio_button_shop_tickets)
            .strokeColor(UI.colorMain)
        requireView().findViewById<RadioButton>(R.id.radio_button_shop_tickets)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                buttonView.typeface = if (isChecked) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        requireView().findViewById<RadioButton>(R.id.radio_button_shop_subscriptions).isEnabled =
            false
        requireView().findViewById<RadioButton>(R.id.radio_button_shop_subscriptions).strokeColor(
            UI.colorMain,
        )
        requireView().findViewById<RadioButton>(R.id.radio_button_shop_subscriptions)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                buttonView.typeface = if (isChecked) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        // Tickets are checked before the group listener is attached below, so this does not start
        // loadTickets. Instead the view model's type is set directly on the next line.
        requireView().findViewById<RadioButton>(R.id.radio_button_shop_tickets).isChecked = true
        // Select tickets by default
        bookShopViewModel.ticketType = Product.TypeTicket.TICKET
        // Each change loads the chosen type and then, for "qualanix", may show the timeout dialog.
        // loadSubscriptions can move the check back to tickets, which fires this listener again
        // and reloads tickets.
        requireView().findViewById<RadioGroup>(R.id.radio_group_shop)
            .setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == requireView().findViewById<RadioButton>(R.id.radio_button_shop_tickets).id) {
                    loadTickets()
                } else if (checkedId ==
                    requireView().findViewById<RadioButton>(R.id.radio_button_shop_subscriptions).id
                ) {
                    loadSubscriptions()
                }
                // The Boolean result is not used, and the default no-op action is passed.
                shouldShowTimeoutDialog()
            }

        requireView().findViewById<TextView>(R.id.text_shop_error_message).isVisible = false

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_shop).run {
            setColorSchemeColors(UI.colorMain)
            setOnRefreshListener {
                // The refresh reloads items itself only when bind() returns false. Otherwise the
                // reload is left to the bind path, which ends in handleBindResult.
                if (!bind()) {
                    bookShopViewModel.loadShopItems()
                }
            }
        }

        val recyclerView =
            requireView().findViewById<RecyclerView>(R.id.recycler_shop).apply {
                layoutManager =
                    LinearLayoutManager(view.context)
                // Disable item change animations
                itemAnimator = null
            }

        // Lets the adapter ask the fragment to smooth-scroll the list to a given adapter position.
        val bookShopAdapterCallback =
            object : BookShopAdapter.BookShopAdapterCallback {
                override fun scrollTo(position: Int) {
                    recyclerView.smoothScrollerTo(position)
                }
            }

        // The adapter gets the view model itself, so it can act on items without going back
        // through the fragment.
        recyclerView.adapter =
            BookShopAdapter(
                bookShopViewModel,
                bookShopAdapterCallback,
            )

        // The checkout bar stays hidden until updateCart finds items in the view model.
        requireView().findViewById<LinearLayout>(R.id.linear_layout_shop_checkout).run {
            backgroundColor(UI.colorMain)
            isVisible = false
            setOnClickListener {
                // Only "qualanix" checks network and offer timeout before validating the pre-order.
                // Other configurations validate directly.
                when (BookTicketUI.instance.configurationType) {
                    "qualanix" -> {
                        val hasNoNetworkConnectivity = view.context.hasNoNetworkConnectivity()
                        when {
                            hasNoNetworkConnectivity ->
                                networkDialog()

                            // The lambda passed to timeOutDialog marks the list invisible, so it
                            // keeps its layout space instead of collapsing as it would if gone.
                            bookShopViewModel.hasOffersTimedOut() ->
                                timeOutDialog {
                                    requireView().findViewById<RecyclerView>(
                                        R.id.recycler_shop,
                                    ).isInvisible =
                                        true
                                }

                            else ->
                                bookShopViewModel.validPreOrder(this@BookShopFragment)
                        }
                    }

                    else -> {
                        bookShopViewModel.validPreOrder(this@BookShopFragment)
                    }
                }
            }
        }

        // All four handlers take nullable values and treat null on their own terms, for example
        // handleTickets treats null as an empty list.
        observe(bookShopViewModel.loading, ::handleLoading)
        observe(bookShopViewModel.failure, ::handleFailure)
        observe(bookShopViewModel.result, ::handleTickets)
        observe(bookShopViewModel.itemToNotify, ::handleTicketEvent)

        // Results kept by the ViewModel are shown again without reloading. Outside "qualanix" the
        // shop loads now. For "qualanix" only the loading dialog is shown here, and loading is
        // started from elsewhere.
        when {
            // The order of these checks matters: results already held in the view model win, so
            // coming back to the screen never reloads or shows the loading dialog.
            bookShopViewModel.result.value?.isNotEmpty() == true ->
                requireView().findViewById<RecyclerView>(R.id.recycler_shop).isVisible = true

            BookTicketUI.instance.configurationType != "qualanix" -> bookShopViewModel.loadShopItems()

            else -> showLoadingDialog()
        }
    }

    override fun onDestroyView() {
        // Observers are removed before super.onDestroyView, so none fire against a view that is
        // being torn down. The snackbar is dismissed because it holds the old view.
        bookShopViewModel.removeObservers(this)
        snackbar?.dismiss()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            // A single denied entry is enough to count the request as refused, even if other
            // entries were granted.
            if (grantResults.contains(PackageManager.PERMISSION_DENIED)) { // permission has been denied
                // If the platform advises showing a rationale, the permission is asked for again
                // straight away. Otherwise the mandatory-permission snackbar and the inline error
                // explain why the shop needs it.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        activity as FragmentActivity,
                        Manifest.permission.READ_PHONE_STATE,
                    )
                ) {
                    requestPermissions(
                        arrayOf(Manifest.permission.READ_PHONE_STATE),
                        PERMISSION_REQUEST_CODE,
                    )
                } else {
                    // Explain to the user that the feature is unavailable because
                    // the features requires a permission that the user has not granted.
                    if (snackbar == null) {
                        // The snackbar is created only once, and its non-null value later makes
                        // handleBindResult skip the permission checks.
                        snackbar = Snackbars.mandatoryPermissionSnackbar(view as View)
                    }
                    errorMessage(
                        "${getString(R.string.error_please_allow_the_app_for_calls_reason_shop)} " +
                            getString(R.string.error_please_allow_the_app_for_calls),
                    )
                }
            }
        }
    }

    /**
     * The checks run in order: a previous snackbar together with a failed bind only re-shows the
     * message, and only when that snackbar is no longer shown. Next come the app-op denial, then a
     * plain denial (which requests the permission), then a failed bind. Example: with no snackbar,
     * the permission granted and result true, the error text is hidden and
     * loadShopItems(forceLoad) runs, with forceLoad true if invalidate() was called before.
     */
    override fun handleBindResult(result: Boolean) {
        val checkSelfPermission =
            PermissionChecker.checkSelfPermission(
                activity as FragmentActivity,
                Manifest.permission.READ_PHONE_STATE,
            )
        if (snackbar != null && !result) {
            if (snackbar?.isShown == false) {
                errorMessage(
                    "${getString(R.string.error_please_allow_the_app_for_calls_reason_tickets)} " +
                        getString(R.string.error_please_allow_the_app_for_calls),
                )
                snackbar = Snackbars.mandatoryPermissionSnackbar(view as View)
            }
            return
        }
        when {
            // An app-op denial cannot be fixed through the runtime request dialog, so only the
            // message and the snackbar are shown.
            checkSelfPermission == PermissionChecker.PERMISSION_DENIED_APP_OP -> {
                errorMessage(
                    "${getString(R.string.error_please_allow_the_app_for_calls_reason_tickets)} " +
                        getString(R.string.error_please_allow_the_app_for_calls),
                )
                snackbar = Snackbars.mandatoryPermissionSnackbar(view as View)
            }

            checkSelfPermission == PermissionChecker.PERMISSION_DENIED ->
                requestPermissions(
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    PERMISSION_REQUEST_CODE,
                )

            !result -> {
                errorMessage(getString(R.string.an_error_occurred))
            }

            else -> {
                requireView().findViewById<TextView>(R.id.text_shop_error_message).isVisible =
                    false
                // forceLoad is passed as it stands and is reset to false in handleTickets once a
                // result arrives.
                bookShopViewModel.loadShopItems(forceLoad)
            }
        }
    }

    override fun handleCardletFailedBeforeBind() {
        errorMessage(getString(R.string.is_cardlet_installed_error))
    }

    override fun onResume() {
        super.onResume()

        // With no network the method returns early, so the loading-dialog check at its end is
        // skipped and the inline error stays on screen.
        if (context?.hasNoNetworkConnectivity() == true) {
            errorMessage(getString(R.string.network_error_swipe_to_refresh))
            return
        } else {
            when {
                // Outside "qualanix" only the cart is refreshed. For "qualanix" the checks run in
                // order (NFC, NFC agent, offer timeout), and the cart is updated only when all
                // pass.
                BookTicketUI.instance.configurationType != "qualanix" -> {
                    updateCart()
                }

                // The "qualanix" checks are exclusive: the first one that fails shows its dialog,
                // and updateCart runs only when NFC is on, the agent is installed and offers have
                // not timed out.
                !bookShopViewModel.isNfcEnabled() -> {
                    (view as View).post {
                        // The task is only created, it is never scheduled
                        object : TimerTask() {
                            override fun run() {
                                nfcDialog()
                            }
                        }
                    }
                }

                !bookShopViewModel.isNfcAgentInstalled() -> {
                    (view as View).post {
                        // Posted to the view so that the dialog is shown after the current resume
                        // pass, using the fragment's context.
                        Dialogs.nfcAgentDialog(context as Context).show()
                    }
                }

                bookShopViewModel.hasOffersTimedOut() -> {
                    (view as View).post {
                        // The timeout dialog appears on resume only if handleTickets has delivered
                        // a result in this fragment instance.
                        if (hadSession) {
                            timeOutDialog {
                                requireView().findViewById<RecyclerView>(
                                    R.id.recycler_shop,
                                ).isInvisible =
                                    true
                            }
                        }
                    }
                }

                else -> {
                    updateCart()
                }
            }
        }

        // Restores the loading dialog when a load is still running on return to the screen.
        if (bookShopViewModel.loading.value == true) {
            showLoadingDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        if (bookShopViewModel.loading.value == true) {
            showLoadingDialog()
        }
        // Registering in onStart and unregistering in onStop means cart events are received only
        // while the fragment is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onBackPressed(): Boolean {
        BookTicketUI.instance.activityDelegate.handleBookShopDismiss()
        return true
    }

    override fun resetShopData() {
        bookShopViewModel.resetShop()
        super.resetShopData()
    }

    // region Landador SDK

    @Subscribe
    fun getOfferEventMainThread(event: GetOfferAfterChangeInCartEvent) {
        // EventBus's default @Subscribe mode delivers on the posting thread, so the reload is
        // moved to the UI thread. An empty product list, or a fragment with no activity, leads to
        // no reload.
        DebugTracer.error("getOfferEventMainThread: ${event.productList}")
        if (event.productList.isNotEmpty()) {
            this.activity?.runOnUiThread {
                bookShopViewModel.loadShopItems()
            }
        }
    }

    // endregion

    // region Public methods

    fun refresh() {
        // Forces a reload of the shop items through the view model.
        bookShopViewModel.loadShopItems(true)
    }

    fun invalidate(emptyList: Boolean = false) {
        // Sets forceLoad so that the next successful bind in handleBindResult reloads with force.
        // emptyList is passed unchanged to the view model's invalidate.
        forceLoad = true
        bookShopViewModel.invalidate(emptyList)
    }

    // endregion

    // region Private methods

    @Suppress("MagicNumber", "LongMethod", "UseCheckOrError")
    private fun updateCart() {
        // The bar is shown only when items() is non-empty, and then the total is filled in. A null
        // total leaves an empty string rather than stale text.
        requireView().findViewById<LinearLayout>(R.id.linear_layout_shop_checkout).isVisible =
            if (bookShopViewModel.items().isEmpty()) {
                false
            } else {
                requireView().findViewById<TextView>(R.id.text_shop_total_purchase_amount)
                    .text = bookShopViewModel.totalPrice()?.pretty() ?: ""
                true
            }
    }

    private fun handleLoading(loading: Boolean?) {
        when {
            // While loading, swipe refresh is disabled and its spinner stopped, so only the
            // loading dialog shows progress. Any false or null value just hides the dialog.
            loading == true -> {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_shop).run {
                    isEnabled = false
                    isRefreshing = false
                }
                if (requireView().findViewById<TextView>(R.id.text_shop_error_message).isShown) {
                    requireView().findViewById<TextView>(R.id.text_shop_error_message).isGone =
                        true
                }
                showLoadingDialog()
            }

            else -> hideLoadingDialog()
        }
    }

    private fun handleFailure(failure: Failure?) {
        // Network-style failures use the inline error, which re-enables swipe refresh for a retry.
        // Cart and parameter failures use a dialog and leave the list as it is. A null value also
        // falls to the else branch and shows the generic error dialog.
        when (failure) {
            is HasOffersTimedOutFailure -> timeOutDialog {
                requireView().findViewById<RecyclerView>(R.id.recycler_shop).isInvisible = true
            }
            is NetworkFailure, is LoadShopFailure -> errorMessage(getString(R.string.network_error_swipe_to_refresh))
            is OffersSubscriptionUnavailableFailure -> {
                // Joins the two resource strings as "<oops>...\n<message>". The locale is fixed
                // for the format itself, while the texts come from the app's resources.
                val errorMessage =
                    String.format(
                        Locale.ENGLISH,
                        "%s...\n%s",
                        getString(R.string.oops),
                        getString(
                            R.string.there_is_no_subscription_available_in_m_ticket,
                        ),
                    )
                errorMessage(errorMessage)
            }
            is EvTechVadMaxQuantityReachedFailure -> errorDialog(getString(R.string.maximum_authorized_amount_reached))
            is CcmAddTicketToCartFailure -> errorDialog(getString(R.string.ticket_addition_failed))
            is CcmAddSubscriptionToCartFailure -> errorDialog(getString(R.string.subscription_addition_failed))
            is CcmSvdFailure -> {
                // The shop state is reset before the inline error, so the next swipe refresh
                // starts from empty.
                bookShopViewModel.resetShop()
                errorMessage(getString(R.string.network_error_swipe_to_refresh))
            }
            is ParametersFailure -> errorDialog(getString(R.string.an_error_occurred))
            else -> {
                DebugTracer.error("generic failure: $failure")
                errorDialog(getString(R.string.an_error_occurred))
            }
        }
    }

    private fun handleTicketEvent(shopItem: BookShopItemModel?) {
        // A null item, for example when nothing has been posted yet, is ignored.
        if (shopItem == null) {
            return
        }
        // Only the one changed item is updated in the adapter, and the checkout total is then
        // recomputed through updateCart.
        requireView().findViewById<RecyclerView>(R.id.recycler_shop)
            .run {
                (adapter as BookShopAdapter).update(shopItem)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_shop).run {
                    isEnabled = false
                    isRefreshing = false
                }
                updateCart()
            }
        dialog?.dismiss()
        hideLoadingDialog()
    }

    // region Shop

    @Suppress("LongMethod")
    private fun handleTickets(shopItems: List<BookShopCategoryModel>?) {
        // Logs -1 when the list is null, so that case can be told apart from an empty list.
        DebugTracer.debug("handleTickets: ${shopItems?.size ?: -1} item(s)")
        // A result ends the forced load and records that a session happened, which lets onResume
        // show the timeout dialog later.
        forceLoad = false
        hadSession = true

        requireView().findViewById<RadioButton>(R.id.radio_button_shop_tickets)
            .isEnabled = true
        requireView().findViewById<RadioButton>(R.id.radio_button_shop_subscriptions)
            .isEnabled = true

        if (requireView().findViewById<TextView>(R.id.text_shop_error_message).isShown) {
            requireView().findViewById<TextView>(R.id.text_shop_error_message).isGone = true
        }
        val recyclerView =
            requireView().findViewById<RecyclerView>(R.id.recycler_shop)
                .apply {
                    (adapter as BookShopAdapter).update(shopItems ?: listOf())
                    bookShopViewModel.items().forEach {
                        (adapter as BookShopAdapter).update(it)
                    }
                }
        // Only a non-null empty list hides the list. Example: listOf() makes it invisible, while
        // null leaves it visible with no rows, because null?.isEmpty() == true is false.
        recyclerView.isInvisible = shopItems?.isEmpty() == true
        dialog?.dismiss()
        hideLoadingDialog()
    }

    /**
     * Shows the text, re-enables swipe refresh so the user can retry, collapses the list and
     * checkout bar to gone, and closes any open dialog or loading dialog.
     */
    private fun errorMessage(description: String) {
        requireView().findViewById<TextView>(R.id.text_shop_error_message)
            .run {
                text = description
                if (!isShown) {
                    isVisible = true
                }
            }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_shop)
            .run {
                isEnabled = true
                isRefreshing = false
            }
        if (requireView().findViewById<RecyclerView>(R.id.recycler_shop).isShown) {
            requireView().findViewById<RecyclerView>(R.id.recycler_shop).isGone = true
        }
        if (requireView().findViewById<LinearLayout>(R.id.linear_layout_shop_checkout).isShown) {
            requireView().findViewById<LinearLayout>(R.id.linear_layout_shop_checkout).isGone =
                true
        }
        dialog?.dismiss()
        hideLoadingDialog()
    }

    // endregion

    // region Anonymous

    private fun anonymousDialog() {
        // Open dialogs are closed first so that the dialog field holds only the new account
        // dialog.
        hideLoadingDialog()
        dialog?.dismiss()
        dialog =
            Dialogs.accountDialog(
                context as Context,
                R.string.you_must_be_logged_in_to_view_subscriptions,
                R.string.log_in,
                R.string.create_my_account,
            ).apply { show() }
    }

    // endregion Anonymous

    // region Booking session

    private fun shouldShowTimeoutDialog(action: () -> Unit = {}): Boolean {
        // Applies only to "qualanix". `action` runs before the dialog, and true means the dialog was
        // shown.
        if (BookTicketUI.instance.configurationType == "qualanix") {
            if (bookShopViewModel.hasOffersTimedOut()) {
                action()
                timeOutDialog {
                    requireView().findViewById<RecyclerView>(R.id.recycler_shop).isInvisible = true
                }
                return true
            }
        }
        return false
    }

    //endregion

    private fun loadTickets() {
        // The type is set before the network check, so it changes even when offline and the next
        // refresh loads tickets.
        bookShopViewModel.ticketType = Product.TypeTicket.TICKET
        if (context?.hasNoNetworkConnectivity() == true) {
            errorMessage(getString(R.string.network_error_swipe_to_refresh))
        } else {
            bookShopViewModel.loadTickets()
        }
    }

    private fun loadSubscriptions() {
        // Ordering: first the "qualanix" timeout check, then the known-user check, then the type
        // switch, then the network check. Each early return moves the check back to tickets.
        if (BookTicketUI.instance.configurationType == "qualanix") {
            if (bookShopViewModel.hasOffersTimedOut()) {
                // The subscriptions button is set back to regular, and check() moves the group
                // back to tickets, which fires the group listener and reloads tickets.
                requireView().findViewById<RadioButton>(
                    R.id.radio_button_shop_subscriptions,
                ).typeface = Typeface.DEFAULT
                requireView().findViewById<RadioGroup>(R.id.radio_group_shop)
                    .check(requireView().findViewById<RadioButton>(R.id.radio_button_shop_tickets).id)
                timeOutDialog {
                    requireView().findViewById<RecyclerView>(R.id.recycler_shop).isInvisible = true
                }
                return
            }
        }

        // Anonymous users cannot see subscriptions: the selection goes back to tickets and the
        // account dialog asks them to log in or create an account.
        if (!bookShopViewModel.isUserKnown()) {
            requireView().findViewById<RadioButton>(
                R.id.radio_button_shop_subscriptions,
            ).typeface = Typeface.DEFAULT
            requireView().findViewById<RadioGroup>(R.id.radio_group_shop)
                .check(requireView().findViewById<RadioButton>(R.id.radio_button_shop_tickets).id)
            anonymousDialog()
            return
        }

        // The type becomes MEMBERSHIP only after every check has passed, so a refused switch
        // leaves the ticket type in place.
        bookShopViewModel.ticketType = Product.TypeTicket.MEMBERSHIP

        if (context?.hasNoNetworkConnectivity() == true) {
            errorMessage(getString(R.string.network_error_swipe_to_refresh))
        } else {
            bookShopViewModel.loadSubscriptions()
        }
    }

    // region Fields

    private var forceLoad = false
    /**
     * Non-null once the mandatory-permission snackbar has been created. handleBindResult then
     * stops re-running the permission checks and only re-shows the message.
     */
    private var snackbar: Snackbar? = null
    /**
     * Set true by handleTickets and never reset here. It gates the timeout dialog in onResume.
     */
    var hadSession = false

    // endregion
}
