/*
 * Hosts the app's bottom-navigation shell over a navigation graph, sets up Hilt injection and
 * saved state by hand through its component manager, and relays analytics from five SDK singletons
 * to Crashlytics. onCreate registers the activity as each SDK's analytics listener and installs
 * the splash screen. It then runs the base onCreate, which triggers injection, builds the binding
 * and wires an AroundMeSession that owns the NavController and performs every navigateTo. Tab
 * taps, the schedule SDK callback, the launch intent and favorites results all route through that
 * session. onDestroy drops the listeners this activity still holds.
 */
package com.valratix.mobi.presentation.ui.main

import alerts.DialogListener
import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.SelectionEvent
import analytics.TrackedScreen
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavArgument
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.viewbinding.ViewBindings
import aroundme.config.ActionHandler
import aroundme.config.AnalyticsScreen
import aroundme.PageState
import bindings.ActivityQualanixMainBinding
import bookmark.config.AnalyticsPage
import bookmark.config.BookmarkActionHandler
import bookmarks.BookmarkSdk
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valratix.mobi.QualanixApp
import com.valratix.mobi.R
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import dialog.ConfirmDialog
import insets.WindowInsetsHelper
import app.journey.config.ConfigStyle
import app.journey.config.DepartureMode
import app.journey.config.JourneyRouteState
import app.journey.config.JourneySdk
import app.journey.config.JourneySelectionListener
import app.journey.config.JourneysRequest
import app.bookmark.JourneyPoint
import app.bookmark.LineBookmark
import app.bookmark.StationBookmark
import aroundme.config.AroundMeSession
import schedule.model.ScheduleListener
import schedule.ScheduleSdk
import schedule.model.ScheduleType
import app.common.SearchTypes
import traffic.config.RouteCallback
import traffic.config.ScreenKey
import traffic.config.TrafficSdk
import tutorial.TutorialDialogFragment

/**
 * Implementing GeneratedComponentManager lets the injection step in init get its component from
 * generatedComponent().
 */
class QualanixMainActivity : AppCompatActivity(), ActionHandler, BookmarkActionHandler,
    JourneySelectionListener, ScheduleListener, RouteCallback,
    DialogListener, GeneratedComponentManager<Any> {

    /**
     * Filled by createAndInitSavedStateHandleHolder during onCreate and cleared in onDestroy.
     */
    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    /**
     * Volatile for the double-checked creation in componentManager(), so a thread that skips the
     * lock sees a fully built instance.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private lateinit var binding: ActivityQualanixMainBinding

    /**
     * Set near the end of onCreate; until then the null-checked navigateTo calls in openJourney,
     * openSchedule and the intent check do nothing.
     */
    private var navigator: AroundMeSession? = null

    private val lock = Any()

    /**
     * Keeps injection to a single run even if the context-available listener fires again.
     */
    private var injected = false

    private val permissionLauncher: ActivityResultLauncher<String>

    /** Opens the favorites screen; what the user picks there comes back as its result. */
    val bookmarkLauncher: ActivityResultLauncher<Intent>

    init {
        // Injects the activity once its context is available
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                (generatedComponent() as QualanixMainActivity_GeneratedInjector)
                    .injectQualanixMainActivity(this)
            }
        }
        // Both launchers are registered in init because registerForActivityResult must be called
        // before the activity reaches STARTED.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            }
        // The favorites screen answers 1111 to open journeys and 2222 to open a timetable.
        bookmarkLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val data = result.data ?: return@registerForActivityResult
                // A result without a data intent is dropped above; result codes other than the two
                // handled, such as a cancel, fall through the when and are ignored.
                when (result.resultCode) {
                    1111 -> openJourney(
                        data.getSerializableExtra("qualanix:key:openJourneysViaHost_origin") as JourneyPoint?,
                        data.getSerializableExtra("qualanix:key:openJourneysViaHost_destination") as JourneyPoint?,
                        data.getBooleanExtra("qualanix:key:openJourneysViaHost_showDirectlyAutoCompletion", false),
                        data.getBooleanExtra("qualanix:key:openJourneysViaHost_showDirectlyJourneysSearch", false)
                    )
                    // The bookmarks are read as Parcelable, while the journey points above are
                    // Serializable; a missing one arrives as null.
                    2222 -> openSchedule(
                        data.getParcelableExtra("qualanix:key:openTimetableViaHost_lineBookmark"),
                        data.getParcelableExtra("qualanix:key:openTimetableViaHost_stationBookmark")
                    )
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each SDK singleton reports its analytics to this activity; onDestroy removes each
        // registration only if it still points here.
        PageState.getInstance().analyticsListener = this
        BookmarkSdk.getInstance().analyticsListener = this
        JourneySdk.getInstance().analyticsListener = this
        ScheduleSdk.getInstance().analyticsListener = this
        TrafficSdk.getInstance().analyticsListener = this
        // Kept before createAndInitSavedStateHandleHolder, where super.onCreate actually runs, as
        // the splash screen library requires.
        installSplashScreen()
        createAndInitSavedStateHandleHolder(savedInstanceState)

        // Inflate the layout and bind its required views
        val view = layoutInflater.inflate(R.layout.activity_qualanix_main, null, false)
        val bottomNavigationView = ViewBindings.findChildViewById<BottomNavigationView>(
            view,
            R.id.bottom_navigation_view_qualanix_activity_main
        ) ?: throw NullPointerException(
            "Missing required view with ID: " +
                view.resources.getResourceName(R.id.bottom_navigation_view_qualanix_activity_main)
        )
        // Checked for presence only; the NavHostFragment inside it is looked up below through the
        // fragment manager.
        ViewBindings.findChildViewById<FragmentContainerView>(
            view,
            R.id.fragment_container_view_qualanix_activity_main
        ) ?: throw NullPointerException(
            "Missing required view with ID: " +
                view.resources.getResourceName(R.id.fragment_container_view_qualanix_activity_main)
        )
        val bottomInset = ViewBindings.findChildViewById<View>(
            view,
            R.id.view_qualanix_activity_main_bottom_inset
        ) ?: throw NullPointerException(
            "Missing required view with ID: " +
                view.resources.getResourceName(R.id.view_qualanix_activity_main_bottom_inset)
        )
        val statusBar = ViewBindings.findChildViewById<View>(
            view,
            R.id.view_qualanix_activity_main_status_bar
        ) ?: throw NullPointerException(
            "Missing required view with ID: " +
                view.resources.getResourceName(R.id.view_qualanix_activity_main_status_bar)
        )
        binding = ActivityQualanixMainBinding(
            view as LinearLayout,
            bottomNavigationView,
            bottomInset,
            statusBar
        )
        setContentView(binding.root)

        val fragmentManager =
            supportFragmentManager
        val dialogListener =
            AroundMeSession(binding, fragmentManager)
        val onTabSelected: () -> Unit = { currentFocus?.clearFocus() }
        // The container must hold a NavHostFragment; anything else fails this cast.
        val f =
            fragmentManager.findFragmentById(R.id.fragment_container_view_qualanix_activity_main)
                    as NavHostFragment
        // The session keeps this controller, so every later navigateTo acts on the graph
        // configured here.
        dialogListener.navController =
            f.navController.apply {
                // Assigning the graph replaces any graph the host had and navigates to the start
                // destination set inside.
                graph = navInflater.inflate(R.navigation.app_nav).apply {
                        setStartDestination(R.id.navigation_around_me)
                        (findNode(R.id.navigation_journey) as FragmentNavigator.Destination?)?.apply {
                            val defaultArgs = JourneysRequest().apply {
                                dateTimeRepresents = DepartureMode.DEPARTURE
                                travelerType = ConfigStyle.STANDARD
                            }

                            val defaultValue = NavArgument.Builder()
                                .setDefaultValue(defaultArgs)
                                .build()
                            addArgument("journey:arg:JourneysRequest", defaultValue)
                        }
                }
            }
        binding.bottomNavigationViewQualanixActivityMain.apply {
            // A null tint list shows the menu icons in their own colors.
            itemIconTintList = null

            val typedValue = context.getColor(R.color.menu_selector_color)
            itemActiveIndicatorColor = ColorStateList.valueOf(typedValue)

            // Keeps the selected item in step with destination changes; its item-selected listener
            // is replaced below, so taps go through the session instead.
            NavigationUI.setupWithNavController(this, dialogListener.navController)
            // Because a reselect listener is set, tapping the current tab again never reaches the
            // selected listener, so no navigation happens.
            setOnItemReselectedListener {

            }

            // Focus is cleared before navigating so a focused view on the old tab loses it;
            // returning true marks the tapped item selected.
            setOnItemSelectedListener { menuItem ->
                onTabSelected()
                dialogListener.navigateTo(menuItem.itemId, Bundle())
                true
            }
        }
        // Lets the schedule SDK switch to the schedule tab with no arguments.
        ScheduleSdk.getInstance().navigationCallback = {
            dialogListener.navigateTo(R.id.navigation_schedule, Bundle())
        }
        navigator = dialogListener

        // Back finishes the activity through this callback instead of the default handling.
        onBackPressedDispatcher.addCallback(this) { finish() }

        // From API 35 the root view handles the insets, before that the inset views are sized
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Insets are returned as received, not consumed.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
                insets
            }
        } else {
            WindowInsetsHelper.applyInsets(binding.viewQualanixActivityMainStatusBar)
            WindowInsetsHelper.applyInsets(binding.viewQualanixActivityMainBottomInset)
        }
        // Runs only on a first creation and only while the preference is false or missing, so a
        // recreation never reopens the tutorial.
        if (savedInstanceState == null &&
            !(application as QualanixApp).appPreferences().prefs.getBoolean("qualanix:key:showTutorial", false)) {
            val tutorialDialog = TutorialDialogFragment()
            tutorialDialog.show(supportFragmentManager, tutorialDialog.instanceTag)
        }
        // Read on every onCreate, recreation included; a missing extra or missing extras bundle
        // counts as false.
        if (intent.extras?.getBoolean("qualanix:key:openSchedule", false) == true) {
            navigator?.navigateTo(R.id.navigation_schedule, Bundle())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the holder taken in createAndInitSavedStateHandleHolder.
        savedStateHandleHolder?.clear()
        // Each listener is cleared only if it is still this activity, leaving in place one that
        // another object has set since.
        if (PageState.getInstance().analyticsListener === this) PageState.getInstance().analyticsListener = null
        if (BookmarkSdk.getInstance().analyticsListener === this) BookmarkSdk.getInstance().analyticsListener = null
        if (JourneySdk.getInstance().analyticsListener === this) JourneySdk.getInstance().analyticsListener = null
        if (ScheduleSdk.getInstance().analyticsListener === this) ScheduleSdk.getInstance().analyticsListener = null
        if (TrafficSdk.getInstance().analyticsListener === this) TrafficSdk.getInstance().analyticsListener = null
    }

    // Runs the base onCreate and hands the default creation extras to the saved state holder
    private fun createAndInitSavedStateHandleHolder(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The holder comes from the lazily created component manager; when it is invalid it
        // receives the default view-model creation extras.
        val holder = componentManager().savedStateHandleHolder
        savedStateHandleHolder = holder
        if (holder.isInvalid) {
            holder.setExtras(defaultViewModelCreationExtras)
        }
    }

    fun openJourney(
        from: JourneyPoint?,
        to: JourneyPoint?,
        showAutoCompletion: Boolean,
        showJourneysSearch: Boolean
    ) {
        // Selecting a tab other than the current one runs the item-selected listener from
        // onCreate, which navigates with an empty bundle; the navigateTo below then follows with
        // the request.
        binding.bottomNavigationViewQualanixActivityMain.selectedItemId = R.id.navigation_journey
        // A null point gives an empty id and name, e.g. from = null and a real to yields empty
        // departure fields and filled arrival fields.
        val request = JourneysRequest().apply {
            departureId = from?.id ?: ""
            departureName = from?.name ?: ""
            arrivalId = to?.id ?: ""
            arrivalName = to?.name ?: ""
        }

        val params = bundleOf(
            "journey:arg:JourneysRequest" to request,
            "journey:arg:showDirectlyAutoCompletion" to showAutoCompletion,
            "journey:arg:showDirectlyJourneysSearch" to showJourneysSearch
        )

        navigator?.navigateTo(R.id.navigation_journey, params)
    }

    fun openSchedule(lineBookmark: LineBookmark?, stationBookmark: StationBookmark?) {
        // bundleOf stores null bookmarks as null entries.
        val params = bundleOf(
            "schedule:arg:lineBookmark" to lineBookmark,
            "schedule:arg:stationBookmark" to stationBookmark
        )
        // Same listener effect as in openJourney: the schedule destination is reached first with
        // an empty bundle, then with these arguments.
        binding.bottomNavigationViewQualanixActivityMain.selectedItemId = R.id.navigation_schedule
        navigator?.navigateTo(R.id.navigation_schedule, params)
    }

    /**
     * Each analytics callback forwards to logAnalyticsEvent tagged with its module: TRAFFIC here,
     * then JOURNEY, BOOKMARK, SCHEDULE and AROUND_ME below, with the screen value passed as a
     * TrackedScreen.
     */
    override fun onResult(
        action: ScreenKey,
        street: AnalyticsAction,
        page: SelectionEvent?,
        actionStreet: ElementType?
    ) = logAnalyticsEvent(SearchTypes.TRAFFIC, action, street, page, actionStreet)

    /**
     * Delegates to the component manager; the injector cast in init relies on this result.
     */
    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override fun onSelected(
        station: JourneyRouteState,
        tab: AnalyticsAction,
        action: SelectionEvent?,
        actionStreet: ElementType?
    ) = logAnalyticsEvent(SearchTypes.JOURNEY, station, tab, action, actionStreet)

    override fun handleBookmarkAction(
        page: AnalyticsPage,
        tab: AnalyticsAction,
        action: SelectionEvent?,
        actionStreet: ElementType?
    ) = logAnalyticsEvent(SearchTypes.BOOKMARK, page, tab, action, actionStreet)

    override fun showConfirmDialog(isUrgent: Boolean) {
        val dialog = ConfirmDialog(this, isUrgent) { finish() }
        dialog.show()
    }

    override fun update(item: ScheduleType, tab: AnalyticsAction, value: SelectionEvent?, actionStreet: ElementType?) =
        logAnalyticsEvent(SearchTypes.SCHEDULE, item, tab, value, actionStreet)

    override fun handle(station: AnalyticsScreen, tab: AnalyticsAction, action: SelectionEvent?, actionStreet: ElementType?) =
        logAnalyticsEvent(SearchTypes.AROUND_ME, station, tab, action, actionStreet)

    /**
     * Wraps the default factory with Hilt's activity factory, so Hilt view models are built by
     * Hilt and all others by superFactory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val superFactory = super.defaultViewModelProviderFactory

            return DefaultViewModelFactories.getActivityFactory(this, superFactory)
        }

    /**
     * Double-checked locking: the outer null check skips the lock once the manager exists, and the
     * inner check stops two threads from each creating one.
     */
    fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    companion object {
        // Writes the analytics event as a breadcrumb to the Crashlytics log
        fun logAnalyticsEvent(
            module: SearchTypes,
            screen: TrackedScreen,
            action: AnalyticsAction,
            selectionEvent: SelectionEvent?,
            elementType: ElementType?
        ) {
            val baseMessage = String.format("Module: %s, Screen: %s, Action: %s", module, screen, action)
            // Optional parts are added only when non-null, e.g. module TRAFFIC, screen S, action
            // A, no selection event and element type T give "Module: TRAFFIC, Screen: S, Action:
            // A, Type: T".
            val message = selectionEvent?.let { baseMessage + String.format(", Object: %s", it) } ?: baseMessage
            val finalMessage = elementType?.let { message + String.format(", Type: %s", it) } ?: message
            FirebaseCrashlytics.getInstance().log(finalMessage)
        }
    }
}
