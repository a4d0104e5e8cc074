package com.valratix.mobi.presentation.ui.account

import ai.f1_2

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.IndexedInvoker

import app.map.marker.ActivityBinding

import com.google.android.gms.internal.measurement.i4_2
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

import di.ActivityComponent

import dialog.AppDialog

import h.g_2
import h.h_2

import hg.d_2

import java.util.Objects

import listener.DialogHost

import app.alerts2.StateCallback

import network.NetworkUtils

import observer.CallbackWrapper

import app.account.auth.AccountCallback
import app.account.auth.AccountClickListener
import app.account.auth.AccountFragment
import app.account.auth.AccountViewModel
import app.account.auth.ActivityGetterFunction
import app.account.auth.AuthStateManager
import app.account.auth.ErrorType

import q8.s_2

import app.ui.viewtree.c0_2

/**
 * This activity switches between a progress/error panel and the account fragment, with retry on
 * failure.
 */
class QualanixAccountActivity : h_2(), d_2, DialogHost {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    var componentHolder: cg.h_2? = null
    /**
     * It is volatile so the unlocked first check in getComponent sees an instance fully published
     * by another thread.
     */
    @Volatile
    var component: cg.b_2? = null
    lateinit var binding: ActivityBinding
    var viewModelProvider: s_2? = null
    var authStateManager: AuthStateManager? = null
    val lock = Any()
    var componentInjected: Boolean = false
    val viewModel: f1_2
    val resultLauncher: e.i

    init {
        p(g_2(this, 1))
        val factoryProducer = ActivityGetterFunction(this, 0)
        viewModel = f1_2(AccountViewModel::class, ActivityGetterFunction(this, 1), factoryProducer, ActivityGetterFunction(this, 2))
        val contract = f.a_2(2)
        resultLauncher = s(AccountCallback(this), contract) as e.i
    }

    // Lazily creates the component manager, double-checked under the lock
    fun getComponent(): cg.b_2 {
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = cg.b_2(this, 0)
                }
            }
        }
        // The value is non-null here because the block above assigns it and nothing in this class
        // clears it.
        return component!!
    }

    override fun d(): Any =
        getComponent().d()

    /**
     * Each call creates a new AccountFragment and registers it under its own fragmentTag.
     */
    fun showAccountFragment() {
        (binding.bottomInset as View).setBackgroundColor(getColor(R.color.primary))
        c7.b_2.B(binding.errorMessageLayout as LinearLayout)
        c7.b_2.B(binding.progressBar as ProgressBar)
        c7.b_2.B(binding.errorContainer as FrameLayout)
        c7.b_2.C(binding.fragmentContainer as FragmentContainerView)
        val fragment = AccountFragment()
        val fragmentManager = v()
        val transaction = n1.a_2(fragmentManager)
        transaction.j(R.id.fragment_container_view_qualanix_activity_account, fragment, fragment.fragmentTag)
        transaction.f()
    }

    // Runs the base onCreate, then fetches the retained holder and hands it the creation extras
    fun initViewModel(savedInstanceState: Bundle?) {
        // This is called from onCreate, so the base onCreate runs here, before the layout is
        // inflated.
        super.onCreate(savedInstanceState)
        val retainedManager = getComponent().u as cg.b_2
        val owner = retainedManager.s
        val activity = retainedManager.u as h_2
        val factory = bg.c_2(activity, 1)
        val store = owner.j()
        val extras = owner.h()
        val provider = s_2(store, factory, extras)
        val modelClass = c7.b_2.J(cg.d_2::class.java)
        val canonicalName = modelClass.j()
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key follows the androidx default-key format, so it resolves to the same instance as
        // a plain provider lookup of cg.d_2.
        val holder = (provider.z(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName) as cg.d_2).c
        componentHolder = holder
        // Extras are only stored when empty; onDestroy clears them, so each new activity instance
        // stores its own.
        if (holder.t == null) {
            val creationExtras = h()
            // The holder flag s must be true before extras are stored, otherwise this fails
            // immediately.
            if (!holder.s) {
                throw IllegalStateException("setExtras should only be called for an Activity that extends ComponentActivity")
            }
            holder.t = creationExtras
        }
    }

    fun loadAccountStatus() {
        c7.b_2.B(binding.errorContainer as FrameLayout)
        // When offline, the network error is shown and no auth state request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showError(ErrorType.NETWORK)
            return
        }
        val accountViewModel = viewModel.value as AccountViewModel
        c7.b_2.C(binding.errorMessageLayout as LinearLayout)
        c7.b_2.C(binding.progressBar as ProgressBar)
        val callback = StateCallback(13, this, accountViewModel)
        c5.i.B(accountViewModel.authState, CallbackWrapper(callback, 2), 1)
    }

    fun showError(
        errorType: ErrorType,
    ) {
        (binding.bottomInset as View).setBackgroundColor(getColor(android.R.color.white))
        val messageView = binding.errorMessage as TextView
        // The message is chosen by ordinal: 0 is the network error and 1 the authentication error.
        // Reordering ErrorType changes which text appears, and any further entry throws.
        val message = when (errorType.ordinal) {
            0 -> getString(R.string.authentication_network_error)
            1 -> getString(R.string.authentication_error)
            else -> throw NoWhenBranchMatchedException()
        }
        messageView.text = message
        (binding.retryButton as MaterialButton).setOnClickListener(AccountClickListener(this, 1))
        c7.b_2.C(binding.errorMessageLayout as LinearLayout)
        c7.b_2.B(binding.progressBar as ProgressBar)
        c7.b_2.C(binding.errorContainer as FrameLayout)
        c7.b_2.B(binding.fragmentContainer as FragmentContainerView)
    }

    override fun showDialog(
        enabled: Boolean,
    ) {
        AppDialog(this, enabled, IndexedInvoker(this, 14)).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (if (Build.VERSION.SDK_INT >= 31) r0.a_2(this) else na.c_2(this, 21)).R()
        initViewModel(savedInstanceState)
        // The view is inflated without a parent; setContentView attaches the root below.
        val view = layoutInflater.inflate(R.layout.activity_qualanix_account, null, false)
        // missingId always holds the ID about to be looked up, so the exception names the first
        // view that is absent.
        var missingId = R.id.fragment_container_view_qualanix_activity_account
        val fragmentContainer = d7.b_2.g(view,
            R.id.fragment_container_view_qualanix_activity_account) as FragmentContainerView?
        if (fragmentContainer != null) {
            missingId = R.id.frame_layout_qualanix_activity_account_error
            val errorContainer = d7.b_2.g(view,
                R.id.frame_layout_qualanix_activity_account_error) as FrameLayout?
            if (errorContainer != null) {
                missingId = R.id.image_button_qualanix_activity_account_close
                val closeButton = d7.b_2.g(view,
                    R.id.image_button_qualanix_activity_account_close) as ImageButton?
                if (closeButton != null) {
                    missingId = R.id.linear_layout_qualanix_activity_account_error_message
                    val errorMessageLayout = d7.b_2.g(view,
                        R.id.linear_layout_qualanix_activity_account_error_message) as LinearLayout?
                    if (errorMessageLayout != null) {
                        missingId = R.id.material_button_qualanix_activity_account_error_retry
                        val retryButton = d7.b_2.g(view,
                            R.id.material_button_qualanix_activity_account_error_retry) as MaterialButton?
                        if (retryButton != null) {
                            missingId = R.id.progress_bar_qualanix_activity_account_error
                            val progressBar = d7.b_2.g(view,
                                R.id.progress_bar_qualanix_activity_account_error) as ProgressBar?
                            if (progressBar != null) {
                                missingId = R.id.text_view_qualanix_activity_account_error_message
                                val errorMessage = d7.b_2.g(view,
                                    R.id.text_view_qualanix_activity_account_error_message) as TextView?
                                if (errorMessage != null) {
                                    missingId = R.id.view_qualanix_activity_account_bottom_inset
                                    val bottomInset = d7.b_2.g(view,
                                        R.id.view_qualanix_activity_account_bottom_inset)
                                    if (bottomInset != null) {
                                        missingId = R.id.view_qualanix_activity_account_status_bar
                                        val statusBar = d7.b_2.g(view,
                                            R.id.view_qualanix_activity_account_status_bar)
                                        if (statusBar != null) {
                                            // Every required view was found here. The root must be
                                            // a LinearLayout, otherwise this cast throws.
                                            val viewRoot = view as LinearLayout
                                            val newBinding = ActivityBinding()
                                            newBinding.root = viewRoot
                                            newBinding.fragmentContainer = fragmentContainer
                                            newBinding.errorContainer = errorContainer
                                            newBinding.closeButton = closeButton
                                            newBinding.errorMessageLayout = errorMessageLayout
                                            newBinding.retryButton = retryButton
                                            newBinding.progressBar = progressBar
                                            newBinding.errorMessage = errorMessage
                                            newBinding.bottomInset = bottomInset
                                            newBinding.statusBar = statusBar
                                            binding = newBinding
                                            setContentView(viewRoot)
                                            // On API 35 and above the root gets an AccountCallback
                                            // through c0_2.k; below that, the status bar and
                                            // bottom inset views are passed to c7.b_2.B instead.
                                            if (Build.VERSION.SDK_INT >= 35) {
                                                val root = binding.root as LinearLayout
                                                c0_2.k(root, AccountCallback(this))
                                            } else {
                                                c7.b_2.B(binding.statusBar as View)
                                                c7.b_2.B(binding.bottomInset as View)
                                            }
                                            (binding.closeButton as ImageButton).setOnClickListener(AccountClickListener(this, 0))
                                            // authStateManager must be assigned before
                                            // loadAccountStatus starts the first status check.
                                            authStateManager = c5.i.t(this)
                                            loadAccountStatus()
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and it reports that ID's resource
        // name.
        val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the stored extras stops the retained holder from keeping this destroyed
        // activity's extras.
        componentHolder?.t = null
    }

    override fun q(): ViewModelProvider.Factory {
        val defaultFactory = super.q()
        val factoryFactory = (i4_2.x(bg.a_2::class.java, this) as ActivityComponent).a()
        // Factories from the activity component wrap the default factory. requireNonNull makes a
        // null default fail here rather than later.
        return bg.e_2(factoryFactory.s as fg.b_2, Objects.requireNonNull(defaultFactory), factoryFactory.t as a7.b_2)
    }

}
