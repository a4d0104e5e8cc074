package app.fragment

import android.content.pm.ActivityInfo
import android.view.WindowManager

import com.garlato.landador.sdk.engine.toolbox.util.IllegalLaunchException

import app.journey.AppComponent

import aroundme.config.ActionHandler
import aroundme.config.AroundMeConfiguration
import aroundme.config.AroundMeSession

import app.base.BaseSheetFragment

import app.crashreport.LineHolder

import app.prefs.SecurePrefs

/**
 * Like ServiceFragment, this cannot be constructed before the session is initialized. It also
 * exposes the session's prefs.
 */
abstract class PrefsPortraitFragment : BaseSheetFragment() {
    val session: AroundMeConfiguration
    val settings: LineHolder
    val prefs: SecurePrefs
    val locationService: ActionHandler

    init {
        val appComponent: AppComponent = AroundMeSession.appComponent
        if (!appComponent.session().initialized) {
            throw IllegalLaunchException("You cannot launch any fragment without initialized " + "Around me")
        }
        session = appComponent.session().config()
        settings = appComponent.session().config().userSettings
        appComponent.session()
        prefs = appComponent.session().prefs
        locationService = appComponent.session().actionHandler
    }

    /**
     * Call only while attached: requireActivity throws otherwise. ADJUST_PAN pans the window for
     * the keyboard rather than resizing it.
     */
    fun lockPortrait() {
        val activity = requireActivity()
        activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
