/*
 * Base bottom-sheet dialog fragment that, at construction, checks the around-me session is
 * initialized and keeps its configuration, colours and the page-state analytics listener;
 * clearStack just dismisses the sheet and subclasses may override it.
 */
package app.fragment

import com.garlato.landador.sdk.engine.toolbox.util.IllegalLaunchException

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import aroundme.PageState
import aroundme.config.ActionHandler
import aroundme.config.AroundMeColors
import aroundme.config.AroundMeConfiguration
import aroundme.config.AroundMeSession

open class ServiceFragment : BottomSheetDialogFragment() {
    val appConfig: AroundMeConfiguration
    val userSettings: AroundMeColors
    val analyticsHandler: ActionHandler?

    init {
        val aroundMe = AroundMeSession.getInstance()
        // Throwing here aborts construction, so no instance exists without an initialized session.
        if (!aroundMe.initialized) {
            throw IllegalLaunchException("You cannot launch any fragment without initialized " + "Around me")
        }
        appConfig = aroundMe.config()
        userSettings = aroundMe.config().colors
        analyticsHandler = PageState.getInstance().analyticsListener
    }

    /** Closes the sheet, after its buttons' actions (SheetClickListener, RouteClickListener). */
    open fun clearStack() = dismiss()
}
