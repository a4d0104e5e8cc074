package app.ui.base

import android.content.Context
import app.base.BaseDialog
import app.core.Identifier
import app.journey.config.JourneyConfiguration
import app.journey.config.JourneySdk
import app.journey.config.JourneySelectionListener

abstract class JourneyContextView(context: Context): BaseDialog(context) {

    val journeyModel: JourneyConfiguration
    val journeyConfig: Identifier
    val journeyPrefs: JourneySelectionListener?

    /**
     * Values are read once at construction, so the SDK instance must already hold config when
     * this dialog is built; the analytics listener may be missing.
     */
    init {
        val journeyHelper = JourneySdk.getInstance()
        journeyModel = journeyHelper.configuration
        journeyConfig = journeyHelper.configuration.colors
        journeyPrefs = journeyHelper.analyticsListener
    }
}
