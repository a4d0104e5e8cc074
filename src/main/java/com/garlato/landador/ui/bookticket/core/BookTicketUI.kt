/*
 * Process-wide singleton that sets up the ticket UI module and routes navigation from it. init
 * must run first, because it fills the lateinit host delegate, preferences, colors, URLs and
 * Dagger component that the other methods and PreferencesManager read. A separate ticket activity
 * can be attached, held through a WeakReference delegate and dropped once that activity finishes.
 * The open methods close any attached ticket activity, record in PreferencesManager where a
 * profile add started, and pass the navigation to the host activity's delegate.
 */
package com.garlato.landador.ui.bookticket.core

import androidx.annotation.StringDef
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garlato.landador.sdk.engine.design.Color
import com.garlato.landador.sdk.engine.toolbox.preference.Preferences
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.di.BookTicketComponent
import com.garlato.landador.ui.bookticket.core.di.BookTicketModule
import com.garlato.landador.ui.bookticket.core.di.DaggerBookTicketComponent
import com.garlato.landador.ui.bookticket.core.ui.UI
import java.lang.ref.WeakReference
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmStatic

/**
 * The private constructor leaves the companion's instance as the only object.
 */
class BookTicketUI private constructor() {

    // region DI
    lateinit var bookTicketComponent: BookTicketComponent
        private set
    // endregion DI

    lateinit var prefs: Preferences.Wrap
        internal set

    lateinit var activityDelegate: ActivityDelegate
        private set

    /**
     * Written only by attachTicketActivity and its ON_DESTROY observer; outside code reads it
     * through ticketActivityDelegate.
     */
    private var _ticketActivityDelegate: ActivityDelegate? = null
    val ticketActivityDelegate: ActivityDelegate?
        get() = _ticketActivityDelegate

    @ConfigurationType
    lateinit var configurationType: String
        internal set

    internal lateinit var termsConditionsUrl: String

    internal lateinit var faqUrl: String

    /**
     * Source-only string enum that limits configurationType to these three values in lint checks.
     */
    @StringDef(ConfigurationType.QUALANIX, ConfigurationType.TAO, ConfigurationType.KNL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ConfigurationType {
        companion object {
            const val QUALANIX = "qualanix"
            const val TAO = "tao"
            const val KNL = "knl"
        }
    }

    /**
     * Java callers get overloads that omit trailing defaults; blank or empty optional arguments
     * fall back to resources.
     */
    @JvmOverloads
    fun init(
        activity: AppCompatActivity,
        @ConfigurationType configurationType: String,
        mainColor: String = "",
        termsConditionsUrl: String = "",
        faqUrl: String = ""
    ) {
        activityDelegate = ActivityDelegate(WeakReference(activity))
        this.configurationType = configurationType

        prefs = Preferences.init(
            activity,
            Constants.PREFS_FILENAME,
            Constants.CIPHER_KEY
        )

        // A blank mainColor, such as "  ", uses the colorMain resource; any other string is parsed
        // by Color.toInt.
        UI.colorMain = if (mainColor.isBlank()) {
            ContextCompat.getColor(activity.applicationContext, R.color.colorMain)
        } else {
            Color.toInt(mainColor)
        }

        // The inverse, dark and transparent variants come from the final main color, so they
        // follow whichever branch was taken above.
        com.garlato.landador.ui.bookticket.core.ui.Color(UI.colorMain).let {
            UI.colorMainInverse = it.contrast()
            UI.colorMainDark = it.darken()
            UI.colorMainTransparent = it.transparent()
        }

        // isEmpty is used here rather than isBlank, so a whitespace-only URL is kept as given.
        this.termsConditionsUrl =
                if (termsConditionsUrl.isEmpty()) activity.getString(R.string.termsConditionsUrl) else termsConditionsUrl
        this.faqUrl = if (faqUrl.isEmpty()) activity.getString(R.string.faqUrl) else faqUrl

        // Builds the component around the host activity and injects this singleton's fields.
        bookTicketComponent =
            DaggerBookTicketComponent.builder().bookTicketModule(BookTicketModule(activity)).build()
        bookTicketComponent.inject(this)
    }

    /**
     * Passing null clears the current delegate and adds no observer.
     */
    fun attachTicketActivity(ticketActivity: AppCompatActivity?) {
        val delegate = ticketActivity?.let {
            ActivityDelegate(WeakReference(it))
        }
        _ticketActivityDelegate = delegate
        ticketActivity?.let { activity ->
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && activity.isFinishing &&
                    _ticketActivityDelegate === delegate
                ) {
                    _ticketActivityDelegate = null
                }
            })
        }
    }

    /**
     * Finishes the ticket activity first, if one is attached, then asks the host delegate to open
     * the book shop.
     */
    fun openBookShopFromTickets() {
        _ticketActivityDelegate?.finishActivity()
        activityDelegate.handleBookShopOpen()
    }

    /**
     * Sets the Tickets or Install flag depending on whether a ticket activity is attached, so a
     * profile add can follow login; the ticket activity is finished only in the first case.
     */
    fun openAccountLoginForProfile() {
        if (_ticketActivityDelegate != null) {
            PreferencesManager.shouldOpenProfileAddAfterLoginFromTickets = true
            _ticketActivityDelegate?.finishActivity()
        } else {
            PreferencesManager.shouldOpenProfileAddAfterLoginFromInstall = true
        }
        activityDelegate.handleAccountLogin()
    }

    /**
     * Same flag handling as openAccountLoginForProfile, ending in account creation instead of
     * login.
     */
    fun openAccountCreateForProfile() {
        if (_ticketActivityDelegate != null) {
            PreferencesManager.shouldOpenProfileAddAfterLoginFromTickets = true
            _ticketActivityDelegate?.finishActivity()
        } else {
            PreferencesManager.shouldOpenProfileAddAfterLoginFromInstall = true
        }
        activityDelegate.handleAccountCreate()
    }

    companion object {
        /**
         * Created once when the class loads; Synchronized applies only to the getter.
         */
        @JvmStatic
        @get:Synchronized
        val instance: BookTicketUI = BookTicketUI()
    }
}
