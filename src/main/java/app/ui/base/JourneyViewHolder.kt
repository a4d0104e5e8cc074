/*
 * Base recycler holder that copies the configuration, its colours and features, the SDK prefs and
 * the optional analytics listener from JourneySdk into fields, once per holder.
 */
package app.ui.base

import android.view.View
import app.core.Identifier
import app.journey.config.JourneyFeatures
import app.journey.config.JourneyConfiguration
import app.journey.config.JourneySdk
import app.journey.config.JourneySelectionListener
import recycler.RecyclerHolder
import app.prefs.SecurePrefs

abstract class JourneyViewHolder(view: View): RecyclerHolder(view) {

    val journeyModel: JourneyConfiguration
    val journeyConfig: Identifier
    val journeyNetwork: JourneyFeatures
    val prefs: SecurePrefs
    val journeyPrefs: JourneySelectionListener?

    init {
        // There is no initialized check here, unlike the fragments; if the SDK later swaps its
        // configuration, existing holders keep the old one.
        val journeyHelper = JourneySdk.getInstance()
        journeyModel = journeyHelper.configuration
        journeyConfig = journeyHelper.configuration.colors
        journeyNetwork = journeyHelper.configuration.features
        prefs = journeyHelper.prefs
        journeyPrefs = journeyHelper.analyticsListener
    }
}
