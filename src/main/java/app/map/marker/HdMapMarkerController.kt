package app.map.marker

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.garlato.landador.sdk.engine.design.component.CircleIndicator

/**
 * The views of a walking guidance card that GuidanceWalkingStepViewHolder binds: the page title and
 * its indicator, the walk-to and arrive-at rows with their times, the turn-by-turn steps and the
 * next departures of the connecting line. The root scrolls to the highlighted step.
 */
class HdMapMarkerController(
    val root: ScrollView,
    val guidanceCardHolderGuidanceTitleLayout: View,
    val guidanceCardHolderGuidanceTitleIndicator: CircleIndicator,
    val guidanceCardHolderGuidanceWalkingStepArrival: TextView,
    val guidanceCardHolderGuidanceWalkingStepArrivalDuration: TextView,
    val guidanceCardHolderGuidanceWalkingStepContainer: LinearLayout,
    val guidanceCardHolderGuidanceWalkingStepDeparture: TextView,
    val guidanceCardHolderGuidanceWalkingStepDepartureTime: TextView,
    val arrivalDeparture: View,
    val hdJourneyGuidanceArrivalTimePoiCard: View,
    val hdJourneyGuidanceWalkingNextDeparturesDate: TextView,
    val hdJourneyGuidanceWalkingNextDeparturesDateRealtimeIcon: ImageView,
    val hdJourneyGuidanceWalkingNextDeparturesLoading: View,
    val hdJourneyGuidanceWalkingNextDeparturesPlaceholder: View
)
