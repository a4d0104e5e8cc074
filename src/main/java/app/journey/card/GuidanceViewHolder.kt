package app.journey.card

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.Identifier
import app.journey.config.JourneyConfiguration
import app.journey.config.JourneySdk

/** A page of the guidance pager: the journey module's configuration (fonts, features) and its colours. */
abstract class GuidanceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val journeyConfig: JourneyConfiguration = JourneySdk.getInstance().configuration
    val identifier: Identifier get() = journeyConfig.colors
}

/** A guidance card: a page whose root is a LockableScrollView. */
abstract class GuidanceCardViewHolder(view: View) : GuidanceViewHolder(view)
