/*
 * Base sized dialog that reads the configuration and colours from JourneySdk at construction and
 * touches the data store, without the initialized check the other fragments make.
 */
package app.ui.base

import app.base.SizedDialogFragment
import app.core.Identifier
import app.journey.config.JourneyConfiguration
import app.journey.config.JourneySdk

abstract class PreferencesFragment: SizedDialogFragment() {

    val journeyModel: JourneyConfiguration
    val journeyConfig: Identifier

    init {
        val journeyHelper = JourneySdk.getInstance()
        journeyModel = journeyHelper.configuration
        journeyConfig = journeyHelper.configuration.colors
        // Fails early when the preferences are not set up yet
        journeyHelper.dataStore
    }
}
