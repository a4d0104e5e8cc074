/*
 * Turns a fetched roadmap into an ordered list of guidance steps, and holds the LiveData that the
 * guidance screen observes. RoadmapCallback passes successful roadmaps to buildGuidanceSteps. That
 * method filters the sections and walks them once, looking ahead past waiting sections to link
 * each step to the one after it. It then appends an arrival item and posts a GuidanceModel to
 * guidanceData. PoiCallback and the nearby stop point callback write the other LiveData fields,
 * and all failures go through handleFailure.
 */
package app.guidance

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import java.util.TimerTask
import app.domain.RoadmapDomain
import app.domain.SectionDomain
import app.journey.builder.GuidanceItemBuilder
import app.journey.ext.isData
import app.journey.mapper.JourneyMapper
import app.journey.model.GuidanceItem
import app.journey.model.GuidanceModel
import app.journey.model.NextDeparturesGuidanceItemModel
import app.journey.model.Availability
import app.journey.model.StationInOutRoadmapItemModel
import app.travel.JourneyUseCase
import app.travel.LineLiveDataUseCase
import app.travel.LiveJourneyUseCase
import app.travel.TransferPlacesUseCase
import app.drag.DragCallback
import landador.io.Failure
import journey.request.Qualifier

internal class GuidanceViewModel(
    val fetchDeparturesUseCase: LineLiveDataUseCase,
    val fetchNearbyStopPointsUseCase: TransferPlacesUseCase,
    val fetchParkAvailabilityUseCase: LiveJourneyUseCase,
    val fetchRoadmapUseCase: JourneyUseCase,
    // app.travel.TransportUseCases, the vehicle positions use case, is not in the build; nothing reads this yet
    val fetchVehiclePositionsUseCase: DragCallback?,
) : BaseViewModel() {
    var primaryCallback: RoadmapCallback? = null

    var secondaryCallback: RoadmapCallback? = null

    /**
     * Casts the current value of guidanceData, so reading it before buildGuidanceSteps has posted
     * a model fails on the null value.
     */
    val guidanceModel get() = guidanceData.value as GuidanceModel

    val departuresData = MutableLiveData<NextDeparturesGuidanceItemModel>()

    val stopPointsData = MutableLiveData<Any>()

    /**
     * Pairs an entry key with its CAR_PARK availability, written by PoiCallback kind 0;
     * carParkData below gets the CAR_PARK_PRM stats from kind 1.
     */
    val parkData = MutableLiveData<Pair<Int, Availability>>()

    val carParkData = MutableLiveData<Pair<Int, Availability>>()

    val guidanceData = MutableLiveData<GuidanceModel>()

    val roadmapData = MutableLiveData<Any>()

    /**
     * RoadmapCallback drops every Outcome whose message differs from this value, so it has to hold
     * the id of the current request before that request's result arrives.
     */
    var requestId: String = ""

    var dispatchTask: TimerTask? = null

    fun handleFailure(failure: Failure) = reportFailure(failure)

    /** The stop points near the journey's transfers, for the map. */
    fun handleFetchNearbyStopPoint(stopPoints: Any?) {
        stopPointsData.value = stopPoints
    }

    fun buildGuidanceSteps(domain: RoadmapDomain) {
        // Sections with these qualifiers get no step, and every index below counts positions in
        // this filtered list, including the one matched against polyline sectionIndex.
        val sections =
            domain.sections.filter { section ->
                !section.isData(Qualifier.NONE) &&
                    !section.isData(Qualifier.BSS_PUT_BACK) &&
                    !section.isData(Qualifier.BSS_RENT) &&
                    !section.isData(Qualifier.PARK) &&
                    !section.isData(Qualifier.CROW_FLY)
            }
        val journeyPath = JourneyMapper.toSectionPaths(sections)
        val journeyNotes = mutableListOf<StationInOutRoadmapItemModel>()
        val guidanceSteps = mutableListOf<GuidanceItem>()

        // Lookahead cursor: branches may move it two ahead to peek past a waiting section, but it
        // is reset to nextIndex at the end of each pass, so the for loop still visits every
        // section, and waiting ones then add no step.
        var index = 0
        for (section in sections) {
            val nextIndex = index + 1

            // Is -1 when no polyline carries this section index.
            val pathIndex = journeyPath.polylines.indexOfFirst { it.sectionIndex == index }

            var nextSection: SectionDomain? = null
            if (section.isData(Qualifier.CAR) || section.isData(Qualifier.CAR_NO_PARK)) {
                // For [car, waiting, bus] at the car, carPark is the waiting section, so the bus
                // becomes leavePark and the waiting section becomes nextSection; when the section
                // after the car is public transport, it is both; a car as the last section gets
                // neither.
                val leavePark: SectionDomain?
                if (index < sections.lastIndex) {
                    val carPark = sections[nextIndex]
                    if (carPark.isData(Qualifier.PUBLIC_TRANSPORT)) {
                        nextSection = carPark
                    } else {
                        index += 2
                        if (index <= sections.lastIndex && sections[nextIndex].isData(Qualifier.WAITING)) {
                            nextSection = sections[index]
                        }
                    }
                    leavePark = nextSection
                    nextSection = carPark
                } else {
                    leavePark = null
                }
                guidanceSteps.add(
                    GuidanceItemBuilder.buildCarItem(section, nextSection, pathIndex, true, domain.carDistance, leavePark),
                )
            } else if (!section.isData(Qualifier.PUBLIC_TRANSPORT) && !section.isData(Qualifier.ON_DEMAND_TRANSPORT)) {
                if (section.isData(Qualifier.TRANSFER)) {
                    if (index < sections.lastIndex) {
                        nextSection = sections[nextIndex]
                        // a waiting section is skipped to reach the one after it
                        if (nextSection.isData(Qualifier.WAITING)) {
                            index += 2
                            // Is null when the waiting section is the last one.
                            nextSection = sections.getOrNull(index)
                        }
                    }
                    guidanceSteps.add(GuidanceItemBuilder.buildTransferItem(section, pathIndex, true, nextSection))
                } else if (section.isData(Qualifier.WALKING)) {
                    if (index < sections.lastIndex) {
                        nextSection = sections[nextIndex]
                        if (nextSection.isData(Qualifier.WAITING)) {
                            // Unlike the transfer branch, index is left unchanged here, so the
                            // journey note below gets this walk's own position for its first and
                            // last flags.
                            nextSection = sections.getOrNull(index + 2)
                        }
                    }
                    guidanceSteps.add(
                        GuidanceItemBuilder.buildWalkingItem(section, pathIndex, true, domain.walkingDistance, nextSection),
                    )
                    JourneyMapper.findJourneyNote(section, index == 0, index == sections.lastIndex)
                        ?.let(journeyNotes::add)
                }
            } else {
                // duration of a waiting section right before this one, if any
                val waitingDuration =
                    if (index > 0 && sections[index - 1].isData(Qualifier.WAITING)) {
                        sections[index - 1].duration
                    } else {
                        0
                    }
                // For [walk, bus, waiting, tram] at the bus, the waiting section is not public
                // transport and 1 < 2, so the tram becomes nextSection; at the tram, the waiting
                // section's duration is passed on. If the section two ahead is not public
                // transport, nextSection stays null.
                if (index < sections.lastIndex && sections[nextIndex].isData(Qualifier.PUBLIC_TRANSPORT)) {
                    nextSection = sections[nextIndex]
                } else if (index < sections.lastIndex - 1) {
                    index += 2
                    if (sections[index].isData(Qualifier.PUBLIC_TRANSPORT)) {
                        nextSection = sections[index]
                    }
                }
                guidanceSteps.add(
                    JourneyMapper.buildJourneySection(
                        section,
                        domain.notes,
                        domain.disruptions,
                        waitingDuration,
                        pathIndex,
                        false,
                        true,
                        nextSection,
                    ),
                )
            }

            index = nextIndex
        }

        // Always display arrival notice.
        guidanceSteps.add(
            GuidanceItemBuilder.buildArrivalItem(sections.last(), domain.journeyCarbon, domain.carCarbon, true),
        )

        // sections.last() above needs at least one section to survive the filter; on an empty list
        // it throws before any model is posted.
        guidanceData.value = GuidanceModel(guidanceSteps, journeyPath, journeyNotes)
    }
}
