/*
 * Routes one shared Function1 to many small callback bodies. The index fixed at construction picks
 * a branch of invoke, the two constructor values supply the objects that branch works with, and
 * the call argument supplies the varying input. Branches cover search and bookmark outcomes,
 * spoken labels for sections, sheet and map sizing, relation loads and inserts on a Connection,
 * guidance paging, alert subscriptions and journey search results. No state is kept between calls,
 * so a caller must pair each index with values of the types that branch casts to, or the cast
 * throws ClassCastException.
 */
package app.dispatch

import alertdialog.JourneyViewModel
import alertdialog.LineAlertResultDialog
import alertdialog.RoadmapFragment
import app.domain.report.AlertSubscriptionDomain
import android.content.Context
import android.content.res.ColorStateList
import android.location.Location
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.aroundme.ui.MapActionRunner
import app.aroundme.ui.TimetableFragment
import app.bookmarks.JourneyEntity
import app.bookmarks.JourneySectionsCrossRefEntity
import app.bookmarks.RelationLoader
import app.bookmarks.SectionEntity
import app.bookmarks.StationEntity
import app.bookmarks.StationLinesCrossRefEntity
import app.camera.animateCameraTo
import app.config.TravelMode
import app.db.Connection
import app.domain.RoadmapDomain
import fonts.FontFamily
import fonts.FontWeight
import app.guidance.GuidanceFragment
import app.image.setTintColor
import app.journey.model.GuidanceItem
import app.journey.model.MapFilterState
import app.journey.model.ModeLinesModel
import app.journey.model.PreferenceOption
import app.journey.model.SectionLineModel
import app.journey.model.SelectionEntry
import app.journey.model.TransportCategoryModel
import app.journey2.AccessibilityOptionClickListener
import app.journey2.JourneysViewModel
import app.journey2.JourneysActionFunction
import app.journey2.PreferencesViewModel
import app.journey2.PreferencesActionHandler
import app.journey2.PreferencesClickHandler
import app.journey2.PreferencesFragment
import app.logging.logMismatch
import app.mapview.MapView2
import app.util.dpToPx
import app.mode.TransportMode
import app.mode.TransportMode2
import app.model.SectionModel
import app.model2.FavoriteSectionModel
import app.preferences2.AutocompleteViewHolder
import app.preferences2.TransportModeAdapter
import app.profile.SessionIdGenerator
import app.util.applyEdgeEffect
import app.util.disableItemAnimatorChangeAnimations
import app.schedule.LineModel
import app.storage.Preferences
import app.text.formatDuration
import app.transit.TransitLambdaDispatch
import app.util.applyTextStyle
import views.hide
import app.util.setBackgroundTint
import app.util.setRippleColor
import app.util.setStrokeTint
import views.show
import app.util.toLatLng
import aroundme.config.AroundMeConfiguration
import bookmark.config.BookmarkConfiguration
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.internal.measurement.ColorHelpers
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.garlato.landador.sdk.engine.design.component.AnchorSheetBehavior
import com.valratix.mobi.R
import journey.request.CyclingSpeed
import journey.request.JourneyPreferences
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.future.FutureKt
import landador.io.AnalyticsAction
import landador.io.Outcome
import java.util.concurrent.CompletableFuture
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

/**
 * Shared function object: [caseIndex] selects which lambda body runs,
 * [first] and [second] are the values that body captured.
 */
class LambdaDispatcher(
    val caseIndex: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {

    /**
     * Each branch hard-casts first, second and p1, so the index and the values must come from the
     * same construction site. Branches with nothing to return give Unit, index 18 gives null, and
     * the label and loader branches return their computed value.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val viewModel = first as SearchViewModel
                val callback = second as FragmentResultListener
                val result = p1 as Outcome
                // A refresh is flagged only when the outcome has no failure and its success value
                // is the Boolean true; a failed outcome skips the Boolean cast entirely because &&
                // short-circuits.
                val isRefreshNeeded = !result.hasFailure() && result.success as Boolean
                // The flag is stored on the view model before the callback runs, so the callback
                // already sees the updated value.
                viewModel.hasPendingRefresh = isRefreshNeeded
                callback.invoke(isRefreshNeeded)
                Unit
            }

            1 -> {
                val viewModel = first as SearchViewModel
                val callback = second as BooleanCallback
                val result = p1 as Outcome
                // The callback gets false only when the bookmark list is loaded and its size
                // equals the numeric success value. For example, 3 stored stations and a success
                // of 3 give false, a success of 2 gives true, and a list that is not loaded yet
                // always gives true.
                val stations = viewModel.stationBookmarksLiveData.value as List<*>?
                callback.invoke(!(stations != null && (result.success as Number).toInt() == stations.size))
                Unit
            }

            4 -> {
                val context = first as Context
                val bookmarkConfiguration = second as BookmarkConfiguration
                val section = p1 as SectionModel
                // Looks up the display name configured for the section's commercial mode. Both no
                // matching entry and a blank configured name fall back to the platform label for
                // the section's mode.
                val commercialModeId = section.commercialModeId
                val modeResources = bookmarkConfiguration.modesResources
                    .firstOrNull { it.commercialModeId == commercialModeId }
                val commercialModeName = modeResources?.commercialModeName ?: ""
                val name = commercialModeName.ifBlank {
                    DisplayHelpers.modeLabel(context, section.mode.value)
                }
                // Builds the base spoken description from mode, type, name and code. Every section
                // gets this part; only walking sections get a duration appended.
                var accessibilityDescription = DisplayHelpers.spokenLineLabel(
                    context,
                    section.mode,
                    section.type,
                    name,
                    section.code,
                    -1
                )
                if (section.mode == TransportMode.WALKING) {
                    val duration = section.duration
                    // Picks a wording by the length of the walk in seconds. For example, 45 s
                    // joins the less_than_a and units_minute strings, and 125 s gives 2 minutes
                    // with the plural unit.
                    val formattedDuration = when {
                        duration < 60 -> {
                            context.getString(R.string.less_than_a) + " " + context.getString(R.string.units_minute)
                        }

                        // In this range the number shown comes from formatDuration on whole
                        // minutes, since toLong(MINUTES) truncates. For example, 119 s shows 1
                        // with units_minute.
                        duration < 3600 -> {
                            val minutes = duration / 60
                            val unit = if (minutes == 1) {
                                context.getString(R.string.units_minute)
                            } else {
                                context.getString(R.string.units_minutes)
                            }
                            "${formatDuration(duration.seconds.toLong(DurationUnit.MINUTES))} $unit"
                        }

                        else -> {
                            val hours = duration / 3600
                            // Minutes are the remainder after whole hours. For example, 3900 s
                            // gives hours 1 and minutes 5, which selects units_hour_and_minutes,
                            // and 7260 s gives hours 2 and minutes 1, which selects
                            // units_hours_and_minute.
                            val minutes = (duration / 60) - hours * 60
                            when {
                                hours > 1 && minutes > 1 ->
                                    context.getString(R.string.units_hours_and_minutes, hours, minutes)

                                hours > 1 ->
                                    context.getString(R.string.units_hours_and_minute, hours, minutes)

                                minutes > 1 ->
                                    context.getString(R.string.units_hour_and_minutes, hours, minutes)

                                else ->
                                    context.getString(R.string.units_hour_and_minute, hours, minutes)
                            }
                        }
                    }
                    // The duration phrase is appended after a space to the base description, so
                    // its wording depends on the branch chosen above.
                    accessibilityDescription += " " + context.getString(
                        R.string.accessibility_section_mode_walking_duration,
                        formattedDuration
                    )
                }
                accessibilityDescription
            }

            5 -> {
                val bottomSheetBehavior = first as BottomSheetBehavior<*>
                val timetableFragment = second as TimetableFragment
                // Adds fixed spacing of 8 + 4 + 12 + 12 = 36 dp, converted to pixels, to the
                // measured header height. A header that has not been laid out yet measures 0, so
                // the result is then only the spacing.
                val peekHeight = timetableFragment.binding.sheetHeader.height + dpToPx(8f) + dpToPx(4f) + dpToPx(12f) + dpToPx(12f)
                bottomSheetBehavior.H(peekHeight)
                Unit
            }

            6 -> {
                val relationLoader = first as RelationLoader
                val sectionEntityWithDetails = second as SectionEntity
                val connection = p1 as Connection
                // Returns what the loader produces for this section on the given connection. Index
                // 7 does the same for a journey through a different slot.
                relationLoader.cacheSlot4.load(connection, sectionEntityWithDetails)
            }

            7 -> {
                val relationLoader = first as RelationLoader
                val journeyEntityWithDetails = second as JourneyEntity
                val connection = p1 as Connection
                relationLoader.cacheSlot1.load(connection, journeyEntityWithDetails)
            }

            8 -> {
                val relationLoader = first as RelationLoader
                val stationEntity = second as StationEntity
                val connection = p1 as Connection
                // Indexes 8, 9, 11 and 12 only write through the loader's slots and return Unit;
                // 11 inserts the whole captured list in one call.
                relationLoader.cacheSlot5.insert(connection, stationEntity)
                Unit
            }

            9 -> {
                val relationLoader = first as RelationLoader
                val stationLinesCrossRefEntity = second as StationLinesCrossRefEntity
                val connection = p1 as Connection
                relationLoader.cacheSlot6.insert(connection, stationLinesCrossRefEntity)
                Unit
            }

            11 -> {
                val relationLoader = first as RelationLoader
                val poiEntities = second as List<*>
                val connection = p1 as Connection
                relationLoader.cacheSlot7.insertAll(connection, poiEntities)
                Unit
            }

            12 -> {
                val relationLoader = first as RelationLoader
                val journeySectionsCrossRefEntity = second as JourneySectionsCrossRefEntity
                val connection = p1 as Connection
                relationLoader.cacheSlot2.insert(connection, journeySectionsCrossRefEntity)
                Unit
            }

            13 -> {
                val mapView2 = first as MapView2
                val guidanceFragment = second as GuidanceFragment
                // A null location leaves the camera, pager and remaining time untouched.
                val location = p1 as Location?
                if (location != null) {
                    mapView2.animateCameraTo(location.toLatLng())
                    // The same converted position drives the camera move, the pager page and the
                    // remaining-time refresh, so all three stay on the stop nearest to the user.
                    val nearestStopIndex = guidanceFragment.findNearestStopIndex(location.toLatLng())
                    (guidanceFragment.binding.stepsPager as ViewPager2).setCurrentItem(nearestStopIndex)
                    guidanceFragment.refreshRemainingTime(nearestStopIndex)
                }
                Unit
            }

            14 -> {
                val guidanceFragment = first as GuidanceFragment
                val viewPager = second as ViewPager2
                val position = p1 as Int
                val uiState = guidanceFragment.viewModel.currentState()
                // The item type is read at the pager's current item, not at the position argument,
                // and a type of 0 skips the FAB update. The item lookup throws if the current item
                // lies outside the state's list.
                if ((uiState.items[viewPager.currentItem] as GuidanceItem).type != 0) {
                    guidanceFragment.updateFabVisibility(position)
                }
                val googleMap = guidanceFragment.googleMap
                // Map padding is adjusted only once a map instance exists; before that the page
                // change only affects the FAB.
                if (googleMap != null) {
                    guidanceFragment.adjustMapPadding(googleMap, position)
                }
                Unit
            }

            15 -> {
                val callback = first as Function1<Any?, Any?>
                val linearLayout = second as LinearLayout
                // The layout's y is truncated toward zero, so 123.7 px is passed on as 123.
                callback.invoke(linearLayout.y.toInt())
                Unit
            }

            16 -> {
                val subscribedResult = first as JourneysActionFunction
                val subscribedLines = second as ArrayList<String>
                val result = p1 as Outcome
                // On a failed outcome the action gets an empty list, the same value it gets when
                // the server reports no new lines.
                if (result.hasFailure()) {
                    result.getFailure()
                    subscribedResult.invoke(emptyList<String>())
                } else {
                    // Reports only line ids that are subscribed now but were not in the captured
                    // list. For example, a server list of A, B, C and a previous list of A gives
                    // B, C. Duplicates in the server list survive the subtraction.
                    val currentSubscribed = (result.success as List<AlertSubscriptionDomain>).map { it.line.id }
                    val previousSubscribed = subscribedLines.toSet()
                    subscribedResult.invoke(currentSubscribed.minus(previousSubscribed).toList())
                }
                Unit
            }

            18 -> {
                val sessionIdGenerator = first as SessionIdGenerator
                val id = second as String
                val preferences = p1 as Preferences
                // Stores the id under the generator's key in the given preferences and then hands
                // the same id and preferences to the generator.
                preferences.put(SessionIdGenerator.KEY, id)
                sessionIdGenerator.save(preferences, id)
                null
            }

            // 20 (the preferences screen shown from the saved preferences) is PreferencesFragment.showPreferences.

            21 -> {
                val button = first as MaterialButton
                val categories = second as List<TransportCategoryModel>
                val position = p1 as Int
                // Resolves the category name at the given position; a position outside the
                // captured list throws IndexOutOfBoundsException.
                button.context.getString(categories[position].nameRes)
            }

            23 -> {
                val viewHolder = first as AutocompleteViewHolder
                val cardView = second as CardView
                val modeLine = p1 as ModeLinesModel
                // A blank commercial mode name falls back to the physical mode label from the
                // card's context.
                val name = viewHolder.journeyModel.getModeName(modeLine.commercialMode).ifBlank {
                    DisplayHelpers.modeLabel(cardView.context, modeLine.physicalMode)
                }
                "$name ${modeLine.lines.joinToString { TransitLambdaDispatch(27).invoke(it) as CharSequence }}"
            }

            24 -> {
                val handlerContext = first as HandlerContext
                val task = second as ScheduledTask
                val cause = p1 as Throwable?
                HandlerContext.P(handlerContext, task, cause)
            }

            25 -> {
                val future = first as CompletableFuture<*>
                val deferred = second as Deferred<*>
                val th = p1 as Throwable?
                FutureKt.b(future, deferred, th)
            }

            26 -> {
                val aroundMeConfiguration = first as AroundMeConfiguration
                val context = second as Context
                val section = p1 as FavoriteSectionModel
                // Only public transport sections show a commercial mode name plus line code; every
                // other type gets a label built from its mode alone.
                if (section.type == TransportMode2.PUBLIC_TRANSPORT) {
                    val commercialModeName = aroundMeConfiguration.getCommercialModeName(section.commercialMode)
                    val name = commercialModeName.ifBlank { DisplayHelpers.modeLabel(context, section.mode.value) }
                    "$name ${section.code}"
                } else {
                    DisplayHelpers.t0(context, section.mode)
                }
            }

            27 -> {
                val roadmapSheetBehavior = first as AnchorSheetBehavior
                val roadmapFragment = second as RoadmapFragment
                val containerView = p1 as View
                // The sheet may grow to the container height minus the marker size and the header
                // bar height. For example, 2000 - 96 - 160 gives 1744 px, and the value can be
                // negative if the container is shorter than those two together.
                roadmapSheetBehavior.maxHeight = containerView.height - roadmapFragment.markerSizePx - roadmapFragment.binding.headerBar.height
                Unit
            }

            28 -> {
                val roadmapFragment = first as RoadmapFragment
                val sectionModels = second as Iterable<*>
                val failedToUnsubscribeLineIds = p1 as List<*>
                // An empty list means every line was unsubscribed, so a result dialog is shown
                // with false.
                if (failedToUnsubscribeLineIds.isEmpty()) {
                    LineAlertResultDialog(roadmapFragment.X(), false).show()
                } else {
                    // Otherwise only the sections whose lineId is in the failed list are kept, and
                    // those are passed back to subscribeLines with true; sections not of type
                    // SectionLineModel throw on the cast.
                    val filteredSections = sectionModels.filter {
                        failedToUnsubscribeLineIds.contains((it as SectionLineModel).lineId)
                    }
                    roadmapFragment.subscribeLines(filteredSections, true)
                }
                Unit
            }

            else -> {
                // Every index without its own branch, including 20 and any negative or unknown
                // value, runs this search-result body.
                val viewModel = first as JourneyViewModel
                val originalQuery = second as String
                val result = p1 as Outcome
                // The outcome is applied only when its message still equals the view model's
                // current query, so a reply for an older query is dropped. For example, a reply
                // for "A" arriving after the query became "AB" changes nothing.
                if (result.message == viewModel.query) {
                    if (result.hasFailure()) {
                        viewModel.handleFailure(result.getFailure())
                    } else {
                        val roadmap = result.success as RoadmapDomain
                        // On success the roadmap and the captured query go to updateJourneyState
                        // with the flags false, null and 4.
                        JourneyViewModel.updateJourneyState(viewModel, roadmap, false, null, originalQuery, 4)
                    }
                }
                Unit
            }
        }
    }
}
