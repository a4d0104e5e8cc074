/*
 * Supplies the shared behavior for the book-ticket screens: each subclass gives a layout through
 * layoutId(), which onCreateView inflates after tinting the status bar with the theme color. A
 * single progress dialog is created lazily and shared by showLoadingDialog, hideLoadingDialog and
 * onBackPressed. onDestroyView dismisses and drops it so it never outlives the view. setupToolbar
 * applies the theme colors and sends the navigation icon to onBackPressed, which swallows back
 * while loading and otherwise pops the parent back stack.
 */
package com.garlato.landador.ui.bookticket.core.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.garlato.landador.sdk.engine.design.base.BaseFragment
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.ActivityDelegate
import com.garlato.landador.ui.bookticket.core.BookTicketUI
import com.garlato.landador.ui.bookticket.core.ui.ProgressDialog
import com.garlato.landador.ui.bookticket.core.ui.UI

/**
 * The base bookTicketCore fragment
 */
abstract class BookTicketBaseFragment : BaseFragment() {
    /**
     * Stays null until showLoadingDialog first runs, and is reset to null in onDestroyView.
     */
    internal var progressDialog: ProgressDialog? = null
    /**
     * Read from BookTicketUI.instance when the fragment object is constructed, so that instance
     * must already be available by then.
     */
    protected val activityDelegate: ActivityDelegate = BookTicketUI.instance.activityDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object across configuration changes, so its fields survive while the
        // view is still rebuilt.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If the fragment has no activity yet, the status bar color is left unchanged.
        activity?.window?.statusBarColor = UI.getColorMainDark()
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onDestroyView() {
        progressDialog?.dismiss()
        // Because the instance is retained, a dialog built on the old context would otherwise be
        // reused after the view is recreated.
        progressDialog = null
        super.onDestroyView()
    }

    /**
     * Set up the toolbar
     *
     * @param toolbar The toolbar
     * @param title The title of the toolbar
     * @param backEnabled If the navigationIcon is shown or not
     */
    @CallSuper
    open fun setupToolbar(toolbar: Toolbar, title: String = "", backEnabled: Boolean = true) {
        toolbar.setBackgroundColor(UI.getColorMain())
        toolbar.setTitleTextColor(UI.getColorMainInverse())
        toolbar.title = title
        if (backEnabled) {
            // The cast to Drawable throws if the vector resource cannot be created.
            val backDrawable = VectorDrawableCompat.create(toolbar.resources, R.drawable.ic_back, null) as Drawable
            DrawableCompat.setTint(backDrawable, Color.WHITE)
            toolbar.navigationIcon = backDrawable
            toolbar.setNavigationOnClickListener {
                // The Boolean result is ignored here; an unhandled back from the toolbar does
                // nothing.
                onBackPressed()
            }
        }

    }

    /**
     * Returns true when the back event was consumed. For example, with two back stack entries and
     * no dialog showing, it pops one entry and returns true.
     */
    open fun onBackPressed(): Boolean {
        return when {
            // While loading, back is consumed without action, so the screen cannot be left
            // mid-request.
            progressDialog?.isShowing == true -> true
            parentFragmentManager.backStackEntryCount > 0 -> {
                parentFragmentManager.popBackStack()
                true
            }
            else -> false
        }
    }

    fun showLoadingDialog() {
        // The dialog is built once with the fragment's context; the cast throws if the fragment is
        // not attached.
        progressDialog ?: run {
            progressDialog = ProgressDialog(context as Context)
        }
        // Checking isShowing keeps repeated calls from showing the same dialog twice.
        if (!(progressDialog as ProgressDialog).isShowing) {
            (progressDialog as ProgressDialog).show()
        }
    }

    fun hideLoadingDialog() {
        // Only dismisses; the instance is kept so the next showLoadingDialog reuses it.
        progressDialog?.dismiss()
    }

}
