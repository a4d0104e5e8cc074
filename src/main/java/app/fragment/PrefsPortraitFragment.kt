/*
 * Base for sheet fragments that capture the around-me session's configuration, its colours and the
 * page-state analytics listener once, during construction, and that can pin their host activity to
 * portrait with a panning soft keyboard.
 */
package app.fragment

import android.content.pm.ActivityInfo
import android.view.WindowManager

import com.garlato.landador.sdk.engine.toolbox.util.IllegalLaunchException

import aroundme.PageState
import aroundme.config.ActionHandler
import aroundme.config.AroundMeColors
import aroundme.config.AroundMeConfiguration
import aroundme.config.AroundMeSession

import app.base.BaseSheetFragment

/**
 * Like ServiceFragment, this cannot be constructed before the around-me session is initialized.
 * It exposes the session's configuration, its colours and the host's analytics listener.
 */
abstract class PrefsPortraitFragment : BaseSheetFragment() {
    val session: AroundMeConfiguration
    val settings: AroundMeColors
    val analyticsHandler: ActionHandler?

    init {
        val aroundMe = AroundMeSession.getInstance()
        // The check runs before any field is assigned, so a fragment built too early fails at
        // construction instead of holding unset values.
        if (!aroundMe.initialized) {
            throw IllegalLaunchException("You cannot launch any fragment without initialized " + "Around me")
        }
        session = aroundMe.config()
        settings = aroundMe.config().colors
        analyticsHandler = PageState.getInstance().analyticsListener
    }

    fun lockPortrait() {
        // requireActivity throws when the fragment is not attached, so call this only after
        // attachment.
        val activity = requireActivity()
        activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
