/*
 * Activity that checks the user's account state and shows either an authenticated fragment or an
 * error panel. Dagger Hilt injection runs through a lazily built component manager when the
 * context becomes available inside super.onCreate. onCreate installs the splash screen, runs the
 * base onCreate, binds every view by ID, then calls loadAccountStatus, which checks connectivity
 * and observes the view model's authState. showAccountFragment and showError switch the same four
 * views between the success and error layouts, so the binding must be set before either runs.
 */
package com.valratix.mobi.presentation.ui.account

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings

import app.account.auth.AccountEntryPoint
import com.valratix.mobi.databinding.ActivityQualanixAccountBinding
import com.google.android.material.button.MaterialButton
import com.valratix.mobi.R

import dialog.AppDialog

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager

import listener.DialogHost

import app.alerts2.StateCallback

import app.util.JourneyUtils

import observer.CallbackWrapper

import app.account.auth.AccountCallback
import app.account.auth.ActivityClickListener
import app.account.auth.AuthenticatedFragment
import app.account.auth.AccountViewModel
import app.account.auth.ActivityGetterFunction
import app.account.auth.AuthStateManager
import app.account.auth.ErrorType

import views.ViewUtils

class QualanixAccountActivity : AppCompatActivity(), GeneratedComponentManager<Any>, DialogHost {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set in initViewModel and cleared in onDestroy; stays null if the activity is destroyed
     * before initViewModel ran.
     */
    var componentHolder: SavedStateHandleHolder? = null
    /**
     * Volatile so that a thread passing the unlocked null check in getComponent sees a fully built
     * manager.
     */
    @Volatile
    @JvmField
    var component: ActivityComponentManager? = null
    /**
     * Assigned only in onCreate once every view is found; loadAccountStatus, showError and
     * showAccountFragment throw UninitializedPropertyAccessException if called earlier.
     */
    lateinit var binding: ActivityQualanixAccountBinding
    var viewModelProvider: ViewModelProvider? = null
    var authStateManager: AuthStateManager? = null
    /**
     * Monitor for the double-checked creation in getComponent.
     */
    val lock = Any()
    /**
     * Keeps injection to a single run per instance even if the context listener fires again.
     */
    var componentInjected: Boolean = false
    /**
     * Lazy handle; the AccountViewModel is only created on the first value access in
     * loadAccountStatus.
     */
    val viewModel: ViewModelLazy<AccountViewModel>
    val resultLauncher: ActivityResultLauncher<Intent>

    init {
        // Injects the activity once its context is available (inside super.onCreate)
        addOnContextAvailableListener {
            // Marked before injecting so a reentrant listener call cannot inject twice.
            if (!componentInjected) {
                componentInjected = true
                (generatedComponent() as AccountEntryPoint).injectQualanixAccountActivity(this)
            }
        }
        val factoryProducer = ActivityGetterFunction<ViewModelProvider.Factory>(this, 0)
        // Argument order follows ViewModelLazy: view model class, store producer, factory
        // producer, then extras producer.
        viewModel = ViewModelLazy(AccountViewModel::class, ActivityGetterFunction(this, 1), factoryProducer, ActivityGetterFunction(this, 2))
        val contract = ActivityResultContracts.StartActivityForResult()
        // Registered in the constructor because registerForActivityResult must be called before
        // the activity reaches STARTED.
        resultLauncher = registerForActivityResult(contract, AccountCallback(this))
    }

    // Lazily creates the component manager, double-checked under the lock
    fun getComponent(): ActivityComponentManager {
        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = ActivityComponentManager(this)
                }
            }
        }
        return component!!
    }

    override fun generatedComponent(): Any =
        getComponent().generatedComponent()

    /**
     * Hides the error layout, progress bar and error container, shows the fragment container, then
     * replaces its contents with a new AuthenticatedFragment.
     */
    fun showAccountFragment() {
        (binding.bottomInset as View).setBackgroundColor(getColor(R.color.primary))
        ViewUtils.hide(binding.errorMessageLayout as LinearLayout)
        ViewUtils.hide(binding.progressBar as ProgressBar)
        ViewUtils.hide(binding.errorContainer as FrameLayout)
        ViewUtils.show(binding.fragmentContainer as FragmentContainerView)
        val fragment = AuthenticatedFragment()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Replace drops any fragment already in the container, so repeated calls leave one
        // AuthenticatedFragment, tagged with its instanceTag.
        transaction.replace(R.id.fragment_container_view_qualanix_activity_account, fragment, fragment.instanceTag)
        // commit is asynchronous and throws IllegalStateException if called after the activity's
        // state was saved.
        transaction.commit()
    }

    // Runs the base onCreate, then fetches the retained holder and hands it the creation extras
    fun initViewModel(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val holder = getComponent().savedStateHandleHolder
        componentHolder = holder
        // Extras are only stored when the holder has none; onDestroy clears them, so each new
        // activity instance stores its own.
        if (holder.isInvalid) {
            holder.setExtras(defaultViewModelCreationExtras)
        }
    }

    /**
     * With no connection it shows the NETWORK error and returns before the view model is created;
     * otherwise it shows the progress UI and waits on authState.
     */
    fun loadAccountStatus() {
        ViewUtils.hide(binding.errorContainer as FrameLayout)
        if (!JourneyUtils.hasActiveInternetConnection(this)) {
            showError(ErrorType.NETWORK)
            return
        }
        val accountViewModel = viewModel.value
        ViewUtils.show(binding.errorMessageLayout as LinearLayout)
        ViewUtils.show(binding.progressBar as ProgressBar)
        val callback = StateCallback(13, this, accountViewModel)
        // Observation is tied to this activity's lifecycle, so the callback only gets updates
        // while the activity is at least started and is removed on destroy.
        accountViewModel.authState.observe(this, CallbackWrapper(callback, 2))
    }

    /**
     * Swaps to the error layout with a message for the given type and wires the retry button.
     */
    fun showError(
        errorType: ErrorType,
    ) {
        (binding.bottomInset as View).setBackgroundColor(getColor(android.R.color.white))
        val messageView = binding.errorMessage as TextView
        // Chooses by ordinal, so the message depends on declaration order in ErrorType, not on the
        // constant names; a third constant reaches the throwing branch until a case is added here.
        val message = when (errorType.ordinal) {
            0 -> getString(R.string.authentication_network_error)
            1 -> getString(R.string.authentication_error)
            else -> throw NoWhenBranchMatchedException()
        }
        messageView.text = message
        (binding.retryButton as MaterialButton).setOnClickListener(ActivityClickListener(this, 1))
        ViewUtils.show(binding.errorMessageLayout as LinearLayout)
        ViewUtils.hide(binding.progressBar as ProgressBar)
        ViewUtils.show(binding.errorContainer as FrameLayout)
        ViewUtils.hide(binding.fragmentContainer as FragmentContainerView)
    }

    /**
     * Shows an AppDialog whose action relaunches this app's launch intent; if the package has no
     * launch intent the action does nothing.
     */
    override fun showDialog(
        enabled: Boolean,
    ) {
        AppDialog(this, enabled) { packageManager.getLaunchIntentForPackage(packageName)?.let(::startActivity) }.show()
    }

    /**
     * installSplashScreen must run before super.onCreate, which initViewModel calls next.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        initViewModel(savedInstanceState)
        // Inflated with no parent, so the root keeps its own layout params and is attached later
        // by setContentView.
        val view = layoutInflater.inflate(R.layout.activity_qualanix_account, null, false)
        // missingId tracks the view being looked up; each hit moves it to the next ID. Example: if
        // the fragment container is found but the error container is not, missingId still holds
        // frame_layout_qualanix_activity_account_error, and the exception below names that ID.
        var missingId = R.id.fragment_container_view_qualanix_activity_account
        val fragmentContainer = ViewBindings.findChildViewById<View>(view,
            R.id.fragment_container_view_qualanix_activity_account) as FragmentContainerView?
        if (fragmentContainer != null) {
            missingId = R.id.frame_layout_qualanix_activity_account_error
            val errorContainer = ViewBindings.findChildViewById<View>(view,
                R.id.frame_layout_qualanix_activity_account_error) as FrameLayout?
            if (errorContainer != null) {
                missingId = R.id.image_button_qualanix_activity_account_close
                val closeButton = ViewBindings.findChildViewById<View>(view,
                    R.id.image_button_qualanix_activity_account_close) as ImageButton?
                if (closeButton != null) {
                    missingId = R.id.linear_layout_qualanix_activity_account_error_message
                    val errorMessageLayout = ViewBindings.findChildViewById<View>(view,
                        R.id.linear_layout_qualanix_activity_account_error_message) as LinearLayout?
                    if (errorMessageLayout != null) {
                        missingId = R.id.material_button_qualanix_activity_account_error_retry
                        val retryButton = ViewBindings.findChildViewById<View>(view,
                            R.id.material_button_qualanix_activity_account_error_retry) as MaterialButton?
                        if (retryButton != null) {
                            missingId = R.id.progress_bar_qualanix_activity_account_error
                            val progressBar = ViewBindings.findChildViewById<View>(view,
                                R.id.progress_bar_qualanix_activity_account_error) as ProgressBar?
                            if (progressBar != null) {
                                missingId = R.id.text_view_qualanix_activity_account_error_message
                                val errorMessage = ViewBindings.findChildViewById<View>(view,
                                    R.id.text_view_qualanix_activity_account_error_message) as TextView?
                                if (errorMessage != null) {
                                    missingId = R.id.view_qualanix_activity_account_bottom_inset
                                    val bottomInset = ViewBindings.findChildViewById<View>(view,
                                        R.id.view_qualanix_activity_account_bottom_inset)
                                    if (bottomInset != null) {
                                        missingId = R.id.view_qualanix_activity_account_status_bar
                                        val statusBar = ViewBindings.findChildViewById<View>(view,
                                            R.id.view_qualanix_activity_account_status_bar)
                                        if (statusBar != null) {
                                            // The layout root must be a LinearLayout, otherwise
                                            // this cast throws ClassCastException.
                                            val viewRoot = view as LinearLayout
                                            val newBinding = ActivityQualanixAccountBinding()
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
                                            // The binding is set before setContentView so that
                                            // later code in onCreate can rely on it.
                                            setContentView(viewRoot)
                                            // On API 35 and above the root's insets go to an
                                            // AccountCallback; below that, the status bar and
                                            // bottom inset views are hidden instead.
                                            if (Build.VERSION.SDK_INT >= 35) {
                                                val root = binding.root as LinearLayout
                                                ViewCompat.setOnApplyWindowInsetsListener(root, AccountCallback(this))
                                            } else {
                                                ViewUtils.hide(binding.statusBar as View)
                                                ViewUtils.hide(binding.bottomInset as View)
                                            }
                                            (binding.closeButton as ImageButton).setOnClickListener(ActivityClickListener(this, 0))
                                            // Fetched before loadAccountStatus so it is ready when
                                            // the status load starts.
                                            authStateManager = AuthStateManager.getInstance(this)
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
        // Reached only when some lookup returned null; the message names the first missing view in
        // lookup order.
        val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }

    /**
     * Clears the holder after the base onDestroy; the safe call covers a holder that was never
     * set.
     */
    override fun onDestroy() {
        super.onDestroy()
        componentHolder?.clear()
    }

    /**
     * Wraps the default factory in Hilt's activity factory so injected view models such as
     * AccountViewModel can be built with their dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

}
