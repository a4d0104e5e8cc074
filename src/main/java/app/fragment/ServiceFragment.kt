package app.fragment

import com.garlato.landador.sdk.engine.toolbox.util.IllegalLaunchException

import app.journey.AppComponent

import aroundme.config.ActionHandler
import aroundme.config.AroundMeConfiguration
import aroundme.config.AroundMeSession

import app.crashreport.LineHolder

import app.state.AppState

/**
 * Construction fails with IllegalLaunchException unless the session is initialized, because every
 * field is read from that session right here.
 */
open class ServiceFragment : AppState() {
    val appConfig: AroundMeConfiguration
    val userSettings: LineHolder
    val locationService: ActionHandler

    init {
        val appComponent: AppComponent = AroundMeSession.appComponent
        if (!appComponent.session().initialized) {
            throw IllegalLaunchException("You cannot launch any fragment without initialized " + "Around me")
        }
        appConfig = appComponent.session().config()
        userSettings = appComponent.session().config().userSettings
        locationService = appComponent.session().actionHandler
    }
}
