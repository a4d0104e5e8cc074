/*
 * Two tasks share one function shape, chosen by constructor: the RoadmapFragment form toggles the
 * current journey as a favorite, and the String form writes a POI subcategory's selected flag to
 * SQLite. In the favorite form p1 is the current favorite state: true deletes the favorite and
 * false saves it. When the traffic-mode alert subscription is on, the matching line subscriptions
 * change too. The String form takes the open connection as p1.
 */
package alertdialog

import app.helpers.formatHexColor
import app.domain.FavoriteSectionDomain
import journey.request.BikeJourneyType
import journey.request.JourneyType
import app.journey.model.SectionModel
import transport.TransportMode
import expert.SectionType
import app.travel.JourneySearchParams
import app.travel.TravelIdParams2
import java.util.ArrayList

/**
 * target is the fragment for kind 0 and the subcategory name for kind 1, and the public
 * constructors keep kind and target matched.
 */
class JourneyUpdateTask private constructor(
    private val kind: Int,
    val enabled: Boolean,
    private val target: Any,
) : (Any?) -> Any {

    constructor(fragment: RoadmapFragment, enabled: Boolean) : this(0, enabled, fragment)
    constructor(name: String, enabled: Boolean) : this(1, enabled, name)
    override fun invoke(p1: Any?): Any {
        when (kind) {

            0 -> {
                var subscriptions: List<SectionModel> = emptyList()
                val fragment = target as RoadmapFragment
                val booleanValue = p1 as Boolean
                val roadmapBinding = fragment.binding
                val pageState = fragment.pageState
                if (roadmapBinding != null) {
                    // The icon first mirrors the incoming state, and each branch below then flips
                    // it to the new state.
                    RoadmapFragment.setFavoriteIcon(roadmapBinding.fabFavorite, booleanValue)
                }
                // With enabled false only the icon update above happens, and nothing is saved or
                // deleted.
                if (enabled) {
                    val filterAlertsSubscriptionModel = pageState.features.trafficMode?.alertSubscription
                    // A missing traffic mode or subscription counts as alerts off.
                    val alertsEnabled = filterAlertsSubscriptionModel?.enabled ?: false

                    if (booleanValue) {

                        val roadmapBinding2 = fragment.binding
                        if (roadmapBinding2 != null) {
                            RoadmapFragment.setFavoriteIcon(roadmapBinding2.fabFavorite, false)
                        }

                        val roadmapViewModel = fragment.viewModel
                        roadmapViewModel.deleteFavoriteJourneyUseCase(TravelIdParams2(fragment.travelId))

                        if (alertsEnabled) {
                            val roadmapModel = fragment.viewModel.roadmapLiveData.value
                            if (roadmapModel != null) {
                                // Keeps public-transport sections for which isPhysicalModeExcluded
                                // returns true. With no roadmap value the list stays empty, and
                                // updateSubscription still gets it.
                                subscriptions =
                                    roadmapModel.sections.filterIsInstance<SectionModel>().filter { sectionModel ->
                                        sectionModel.type == SectionType.PUBLIC_TRANSPORT && pageState.isPhysicalModeExcluded(sectionModel.physicalModeId)
                                    }
                            }
                            fragment.updateSubscription(subscriptions, false)
                        }
                    } else {
                        val roadmap = fragment.viewModel.roadmapLiveData.value
                        // Requires a roadmap value with at least one section: !! throws on null,
                        // and first() and last() throw on an empty list.
                        val roadmapSections = roadmap?.sections!!.filterIsInstance<SectionModel>()
                        val roadmapBinding3 = fragment.binding
                        if (roadmapBinding3 != null) {
                            RoadmapFragment.setFavoriteIcon(roadmapBinding3.fabFavorite, true)
                        }

                        val roadmapViewModel  = fragment.viewModel
                        val travelId = fragment.travelId
                        val fromId = fragment.fromId
                        // The labels span the whole trip, from the start of the first section to
                        // the end of the last.
                        val fromLabel = roadmapSections.first().fromLabel
                        val toId = fragment.toId
                        val toLabel = roadmapSections.last().toLabel
                        // Citybike means a bike journey with any bike type other than DEFAULT.
                        val isCitybike = fragment.journeyType === JourneyType.BIKE && fragment.bikeJourneyType !== BikeJourneyType.DEFAULT
                        val listOfSections = roadmapViewModel.roadmapLiveData.value?.sections as List<SectionModel>

                        // Each section becomes a FavoriteSectionDomain. Only walking sections keep
                        // their duration, so a 300 walking leg stores 300 and a bus leg stores -1.
                        // Mode and type are stored as lowercase enum names.
                        roadmapViewModel.saveFavoriteJourneyUseCase(JourneySearchParams(
                            travelId,
                            fromId, fromLabel,
                            toId, toLabel, ArrayList<FavoriteSectionDomain>(listOfSections.map { sectionModel ->
                                FavoriteSectionDomain(
                                    duration = if (sectionModel.mode === TransportMode.WALKING) sectionModel.duration else -1,
                                    code = sectionModel.code,
                                    color = sectionModel.color.formatHexColor(),
                                    textColor = sectionModel.textColor.formatHexColor(),
                                    lineId = sectionModel.lineId,
                                    commercialMode = sectionModel.commercialModeId,
                                    mode = sectionModel.mode.name.lowercase(),
                                    type = sectionModel.type.name.lowercase()) }),
                            isCitybike
                        ))

                        // Uses the same section filter as the delete branch, but here the result
                        // goes to unsubscribeLines.
                        if (alertsEnabled) {
                            val roadmapModel = fragment.viewModel.roadmapLiveData.value
                            if (roadmapModel != null) {
                                subscriptions =
                                    roadmapModel.sections.filterIsInstance<SectionModel>().filter { sectionModel ->
                                        sectionModel.type == SectionType.PUBLIC_TRANSPORT && pageState.isPhysicalModeExcluded(sectionModel.physicalModeId)
                                    }
                            }
                            fragment.unsubscribeLines(subscriptions, false)
                        }
                    }
                }

                return Unit
            }

            else -> {
                val selected = if (enabled) 1 else 0
                val name = target as String
                val connection = p1 as androidx.sqlite.SQLiteConnection

                // Runs one UPDATE per call: every row with a matching name_res_name gets the flag,
                // and no match leaves the table unchanged.
                val statement = connection.prepare(
                    "UPDATE preferences_poi_subcategory SET selected = ? WHERE name_res_name = ?"
                )
                try {
                    // Parameters are 1-based; enabled true writes 1 and false writes 0.
                    statement.bindLong(1, selected.toLong())
                    statement.bindText(2, name)
                    statement.step()
                } finally {
                    // Closing in finally releases the statement even when binding or step throws.
                    statement.close()
                }

                return Unit
            }

        }
    }
}
