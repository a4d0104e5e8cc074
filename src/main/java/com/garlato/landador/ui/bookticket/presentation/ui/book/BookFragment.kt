/*
 * Base fragment for the booking steps. It draws a three-step progress toolbar and ties the NFC
 * receiver and the book service to the fragment's lifecycle: onResume calls bind, and onPause
 * undoes that binding through activityDelegate. Every dialog helper first dismisses progressDialog
 * and the current dialog, then stores and shows its new dialog, so these helpers keep at most one
 * dialog in the field. onDestroyView clears that field. The timeout dialog resets the shop
 * fragment before it runs the caller's action.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.book

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.garlato.landador.sdk.engine.toolbox.extension.hasNoNetworkConnectivity
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.BindableFragment
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.isNfcEnabled
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseFragment
import com.garlato.landador.ui.bookticket.core.extension.backgroundColor
import com.garlato.landador.ui.bookticket.core.extension.drawableColor
import com.garlato.landador.ui.bookticket.core.ui.Color
import com.garlato.landador.ui.bookticket.core.ui.CustomDialog
import com.garlato.landador.ui.bookticket.core.ui.Dialogs
import com.garlato.landador.ui.bookticket.core.ui.UI
import com.garlato.landador.ui.bookticket.presentation.ui.book.shop.BookShopFragment
import kotlin.annotation.AnnotationRetention

@Suppress("UNNECESSARY_NOT_NULL_ASSERTION")
abstract class BookFragment : BookTicketBaseFragment(), BindableFragment {

    /**
     * Holds the single dialog shown by the helpers below. Each helper call replaces it.
     */
    internal var dialog: Dialog? = null

    /**
     * The step values are ordered, and setupToolbar compares them with >= and > to choose each
     * color.
     */
    @IntDef(ToolBarPosition.BASKET, ToolBarPosition.PAYMENT, ToolBarPosition.TICKET)
    @Retention(AnnotationRetention.SOURCE)
    internal annotation class ToolBarPosition {
        companion object {
            const val BASKET = 0
            const val PAYMENT = 1
            const val TICKET = 2
        }
    }


    /**
     * A step label is active once position has reached it. A separator is active only once
     * position is past the step on its left. For example, PAYMENT (1) makes the basket and payment
     * labels active and the start separator active (1 > 0). The end separator (1 > 1 is false) and
     * the ticket label stay inactive. Because view!! is used, this must be called after the view
     * exists, or it throws.
     */
    fun setupToolbar(
        toolbar: Toolbar,
        @ToolBarPosition position: Int,
        backEnabled: Boolean = true,
    ) {
        super.setupToolbar(toolbar, "", false)
        val activeColor = UI.colorMainInverse
        // The inactive color is the same main inverse color, passed through Color.transparent().
        val inactiveColor = Color(UI.colorMainInverse).transparent()

        // When back is disabled, the button is hidden instead of getting a click listener.
        if (backEnabled) {
            view!!.findViewById<ImageButton>(R.id.image_toolbar_book_back).setOnClickListener {
                onBackPressed()
            }
        } else {
            view!!.findViewById<ImageButton>(R.id.image_toolbar_book_back).visibility = View.GONE
        }

        with(view!!.findViewById<TextView>(R.id.text_toolbar_book_basket)) {
            val color = if (position >= ToolBarPosition.BASKET) activeColor else inactiveColor
            setTextColor(color)
            drawableColor(color)
        }
        view!!.findViewById<View>(R.id.view_toolbar_book_separator_start).backgroundColor(
            if (position > ToolBarPosition.BASKET) activeColor else inactiveColor
        )
        with(view!!.findViewById<TextView>(R.id.text_toolbar_book_payment)) {
            val color = if (position >= ToolBarPosition.PAYMENT) activeColor else inactiveColor
            setTextColor(color)
            drawableColor(color)
        }
        view!!.findViewById<View>(R.id.view_toolbar_book_separator_end).backgroundColor(
            if (position > ToolBarPosition.PAYMENT) activeColor else inactiveColor
        )
        with(view!!.findViewById<TextView>(R.id.text_toolbar_book_ticket)) {
            val color = if (position >= ToolBarPosition.TICKET) activeColor else inactiveColor
            setTextColor(color)
            drawableColor(color)
        }
    }


    override fun onResume() {
        super.onResume()
        bind()
    }

    override fun onPause() {
        // The receiver is unregistered only if it is registered, so a pause without a prior
        // registration does not call unregister.
        if (activityDelegate.isNfcBroadcastReceiverRegistered()) activityDelegate.unregisterNfcBroadcastReceiver()
        activityDelegate.unbindBookService()
        super.onPause()
    }


    override fun onDestroyView() {
        // This dismisses and drops the dialog, so no dialog is kept past the view.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }


    /**
     * Finds the shop fragment by its tag and returns without doing anything if it is missing or of
     * another type. With exactly one back stack entry it calls refresh; with any other count it
     * calls invalidate.
     */
    protected open fun resetShopData() {
        val fragment = parentFragmentManager.findFragmentByTag("BookShopFragment") ?: return
        if (fragment !is BookShopFragment) return
        if (parentFragmentManager.backStackEntryCount == 1) {
            fragment.refresh()
        } else {
            fragment.invalidate()
        }
    }

    /**
     * Follows the same dismiss-then-show pattern as errorDialog, but with the fixed cart-loss
     * warning. The optional action is handed to the dialog.
     */
    protected fun backDialog(action: ((View) -> Unit)? = null) {
        progressDialog?.dismiss()
        dialog?.dismiss()
        dialog = Dialogs.errorDialog(
            context as Context,
            R.string.warning_cart_will_be_lost_if_you_quit_this_page,
            action
        ).apply {
            show()
        }
    }


    /**
     * Registers the NFC broadcast receiver and binds the book service when the configuration requires it.
     * Shows the NFC dialog instead when NFC is disabled.
     *
     * @return true if the book service was bound by this call, false otherwise
     */
    protected fun bind(): Boolean {
        // Without network, or for any configuration other than "qualanix", nothing is registered or
        // bound and the result is false.
        if ((context != null && context!!.hasNoNetworkConnectivity())
            || BookTicketUI.instance.configurationType != "qualanix") return false
        // The NFC check runs only when the application is reachable. With a null activity,
        // execution goes on to register and bind.
        if (activity?.application != null && !activity!!.application.isNfcEnabled()) {
            nfcDialog()
            return false
        }

        activityDelegate.apply {
            if (!isNfcBroadcastReceiverRegistered()) registerNfcBroadcastReceiver()
            // An already bound service gives false, even if this same call has just registered the
            // receiver.
            if (bookServiceIsBound())
                return false
            else
                bindBookService()
        }
        return true
    }


    /**
     * Dismissing the progress dialog and the current dialog first leaves only the new error dialog
     * visible. The cast of context throws if the fragment is detached.
     */
    protected fun errorDialog(
        description: String,
        action: ((View) -> Unit)? = null,
    ) {
        progressDialog?.dismiss()
        dialog?.dismiss()
        dialog = Dialogs.errorDialog(context as Context, description, action).apply {
            show()
        }
    }

    protected fun errorDialog(@StringRes description: Int, action: ((View) -> Unit)? = null) {
        progressDialog?.dismiss()
        dialog?.dismiss()
        dialog = Dialogs.errorDialog(context as Context, description, action).apply {
            show()
        }
    }

    fun networkDialog(action: ((View) -> Unit)? = null) {
        progressDialog?.dismiss()
        dialog?.dismiss()
        dialog = Dialogs.networkDialog(context as Context, action).apply {
            show()
        }
    }

    fun nfcDialog() {
        progressDialog?.dismiss()
        dialog?.dismiss()
        dialog = Dialogs.nfcDialog(context as Context).apply {
            show()
        }
    }

    /**
     * The dialog cannot be cancelled by the back key or by a tap outside it. This leaves the
     * primary button as the user's only way to close it, so resetShopData runs on every user
     * dismissal.
     */
    fun timeOutDialog(action: () -> Unit = {}) {
        progressDialog?.dismiss()
        dialog?.dismiss()
        dialog = CustomDialog
            .Builder(context as Context)
            .icon(R.drawable.ic_warning_circled)
            .description(R.string.cart_expired_and_has_been_emptied)
            .primaryButton(R.string.ok)
            .primaryAction {
                // The shop data is reset before the caller's action runs, so the action sees the
                // refreshed or invalidated shop fragment.
                resetShopData()
                action()
            }
            .build()
            .apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                show()
            }
    }

    /**
     * Empty by default; subclasses can override it.
     */
    override fun handleCardletFailedBeforeBind() { }
}
