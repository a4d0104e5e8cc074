package com.valratix.mobi

import alerts.DialogListener
import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.di.AppHolder
import app.di.RootComponent
import app.prefs.PrefsRegistry
import app.prefs.SecurePrefs
import app.journey.config.JourneySdk
import aroundme.config.AroundMeSession
import bookmarks.BookmarkSdk
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import schedule.model.SessionHolder
import traffic.config.TrafficSdk
import updates.AppUpdate

/**
 * The application: it opens the app's preferences, starts the feature modules, holds the singleton
 * component of the injected screens, keeps track of the activity in front and shows the app-update
 * dialog there.
 */
class QualanixApp : Application(), GeneratedComponentManager<Any> {

    private val componentManager = ApplicationComponentManager { RootComponent(AppHolder(this)) }

    /** Lenient JSON for the stored and received app updates. */
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    lateinit var prefs: SecurePrefs
        private set

    /** The resumed activity, or the last one until it is destroyed. */
    var currentActivity: Activity? = null
        private set

    override fun onCreate() {
        super.onCreate()
        prefs = PrefsRegistry.open(this, PREFS_NAME, PREFS_KEY)
        // The feature modules read their configuration and open their databases at launch.
        JourneySdk.getInstance().initialize(this)
        AroundMeSession.initialize(this)
        BookmarkSdk.getInstance().init(this)
        TrafficSdk.getInstance().initialize(this)
        SessionHolder().also { SessionHolder.initialize(it, this, getString(R.string.expert_token)); SessionHolder.instance = it }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity === activity) currentActivity = null
            }
        })
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    fun appPreferences(): SecurePrefs = prefs

    /** Stores the updates fetched from the remote config, then tells the screen in front. */
    fun handleAppUpdates(appUpdates: List<AppUpdate>) {
        SecurePrefs.putString(prefs, UPDATES_KEY, json.encodeToString(appUpdates))
        notifyAppUpdates()
    }

    /** No fresh list could be had: the stored one still applies. */
    fun onAppUpdatesUnavailable() = notifyAppUpdates()

    /**
     * Shows the update dialog on the screen in front when a stored update asks this version to
     * update; an unreadable stored list counts as none.
     */
    fun notifyAppUpdates() {
        val stored = SecurePrefs.getString(prefs, UPDATES_KEY) ?: return
        val updates = try {
            json.decodeFromString<List<AppUpdate>>(stored)
        } catch (e: IllegalArgumentException) {
            return
        }
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        val isUrgent = AppUpdate.urgency(updates, version) ?: return
        (currentActivity as? DialogListener)?.showConfirmDialog(isUrgent)
    }

    companion object {
        private const val PREFS_NAME = "qualanix_preferences"
        // PrefsRegistry takes a 32-character key for these preferences.
        private const val PREFS_KEY = "qualanix-app-preferences-key-032"
        private const val UPDATES_KEY = "android_app_updates"
    }
}
