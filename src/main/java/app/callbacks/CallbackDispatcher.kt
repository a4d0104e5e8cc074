/*
 * Turns the single-argument callbacks used across journey, schedule, nearby-map, autocompletion,
 * alert and bookmark screens into one function class whose behaviour is chosen by an integer kind.
 * Each instance captures up to three values in first, second and third; invoke casts them to the
 * types its branch expects, then combines them with the runtime argument. The branches cover
 * several jobs: building line badge rows, restarting a 300 ms search timer, matching list items
 * and refreshing their row, running SQL statements, wiring scroll indicators, handling Outcome
 * results and toggling bookmark star buttons. No state is kept between calls beyond what the
 * captured objects themselves hold.
 */
package app.callbacks

import app.util.toLatLng
import androidx.room.util.getColumnIndexOrThrow
import ai.AddressItemBinding
import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.alerts2.AlertSubscriptionEntity
import app.alerts2.AlertSubscriptionWithPeriods
import app.alerts2.PeriodAlertSubscriptionDao
import app.alerts2.PeriodAlertSubscriptionEntity
import app.aroundme.map.NearbyViewModel
import app.aroundme.map.PlaceViewModel
import app.aroundme.map.StopsResultHandler
import app.schedule.ScheduleAdapter
import app.badge.ClickListener
import bindings.LineMarkerHolder
import bindings.MainScreenBinding
import app.bookmark.ReportEntity
import app.common.LocationComparator
import app.common.isSameDay
import app.util.dpToPx
import app.dispatch.DispatchTimerTask
import app.domain.report.PeriodAlertDomain
import app.domain.report.DaysDomain
import app.bookmark3.AddressDetails
import app.favorites.FavoriteStationAction
import app.bookmark3.PlaceDetails
import app.bookmark3.SearchId
import app.helpers.hasMatch
import app.journey.JourneyHelper
import app.journey.card.AddressPlaceDetails
import app.journey.card.ConnectionCardBinder
import app.journey.card.GuidanceWalkingStepViewHolder
import app.journey.card.TransferCardBinder
import app.journey.card.WalkingStepBinder
import app.journey.model.FavoriteJourneyModel
import app.journey2.JourneyItemAction
import app.journey2.JourneyStatus
import app.lines.LineItem
import app.list.model.AddressAutoCompletionModel
import app.list.model.AddressModel
import app.transit.AutoCompletionModel
import app.list.model.PoiAutoCompletionModel
import app.list.model.PoiModel
import app.list.model.StationAutoCompletionModel
import app.mappers.toCategoryModels
import app.mappers.toSubcategoryModels
import app.model2.LineModel
import app.nearby.autocomplete.AutoCompletionFragment
import app.poi.bindLineBadge
import app.poi.toMapPosition
import app.predicates.BookmarkPredicate
import app.preferences2.JourneyResultsAdapter
import traffic.disruptions.DisruptionsViewModel
import traffic.disruptions.MapFragmentAction
import app.ui.bindings.NearbySheetBinding
import views.ViewUtils
import app.util.resolveContainerId
import aroundme.map.MapSheetPresenter
import landador.io.AnalyticsAction
import landador.io.ElementType
import landador.io.Outcome
import landador.tabs.ActionTarget
import landador.tabs.FilterType
import schedule.model.ScheduleSource
import schedule.model.ScheduleType
import java.util.Timer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.tasks.TasksKt
import org.joda.time.DateTime
import u.g_2
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garlato.landador.sdk.engine.design.component.CircleIndicator
import com.garlato.landador.sdk.engine.design.component.ClearableEditText
import com.garlato.landador.sdk.engine.design.component.LockableScrollView
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.autocompletion.adapter.AutoCompletionAdapter
import com.garlato.landador.sdk.ui.aroundme.presentation.ui.map.MapFragment
import com.garlato.landador.sdk.ui.journey.presentation.ui.journeys.JourneysFragment
import com.garlato.landador.sdk.ui.schedule.presentation.ui.lines.LinesFragment
import com.valratix.mobi.R

/**
 * Single-argument callback whose behaviour is selected by [kind]; the captured
 * values are held in [first], [second] and [third].
 */
class CallbackDispatcher(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Builds a kind-0 dispatcher; the arguments are reordered so the second LinearLayout lands in
     * second and markerRenderer in third, which is where branch 0 reads them.
     */
    constructor(first: LinearLayout, markerRenderer: MarkerRenderer, second: LinearLayout) :
        this(first, second, markerRenderer, 0)

    /**
     * Every branch trusts that the captured values and the argument have the types it casts to,
     * and a mismatch throws ClassCastException. Most branches return Unit; kinds 2, 13 and 16
     * return a Boolean, kind 12 returns an AlertSubscriptionWithPeriods or null, and kind 11
     * returns whatever TasksKt.a returns.
     */
    override fun invoke(query: Any?): Any? {
        // Any kind outside 0 to 21, including negative values, falls through to the final else
        // branch.
        return when (kind) {
            // Builds one horizontal row holding a badge for every entry in the argument list and
            // appends that row to root. An empty list still appends an empty row.
            0 -> {
                val root = first as LinearLayout
                val clickListener = third as MarkerRenderer
                val bookingView = second as LinearLayout
                // Each ClickListener supplies the text, colour and the two extra values that
                // bindLineBadge needs for one badge.
                val lines = query as List<ClickListener>
                val layout0 = LinearLayout(root.context).apply {
                    orientation = LinearLayout.HORIZONTAL
                }
                // For three entries, badges at index 0 and 1 get a 2 dp end margin and the last
                // badge gets none, so there is spacing only between badges.
                lines.forEachIndexed { index, line ->
                    val holder = LineMarkerHolder.inflate(
                        LayoutInflater.from(clickListener.context),
                        bookingView)
                    // The badge is drawn into the holder's root layout, and that same layout is
                    // then added to the row.
                    bindLineBadge(
                        holder.rootLayout,
                        line.text,
                        line.color,
                        line.first,
                        line.second)
                    // The cast requires that the inflated root carries LinearLayout.LayoutParams.
                    val badgeLayoutParam = (holder.rootLayout.layoutParams as LinearLayout.LayoutParams)
                    if (index < lines.lastIndex) {
                        badgeLayoutParam.marginEnd = 2f.dpToPx()
                    }
                    holder.rootLayout.layoutParams = badgeLayoutParam
                    layout0.addView(holder.rootLayout)
                    // A fresh params object is assigned to the row on every pass, so the row keeps
                    // the one from the final pass. That object has a 2 dp start margin and,
                    // because the final index is never below lastIndex, no bottom margin.
                    val layout0Param = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = 2f.dpToPx()
                        if (index < lines.lastIndex) {
                            bottomMargin = 2f.dpToPx()
                        }
                    }
                    layout0.layoutParams = layout0Param
                }
                // The row is attached only after all badges are in place.
                root.addView(layout0)
                Unit
            }
            // Debounces search typing. Any pending search is cancelled and the new text runs only
            // after 300 ms with no further input.
            1 -> {
                val stationAdapter = first as Ref.ObjectRef<Timer>
                val cardViewModel = second as LinesFragment
                val searchField = third as ClearableEditText
                val text = query as String
                // A cancelled java.util.Timer cannot schedule new tasks, so a new Timer replaces
                // it in the shared ref. For example, typing "a" and then "ab" within 300 ms
                // cancels the task for "a", and only "ab" is dispatched.
                stationAdapter.element.cancel()
                val timer = Timer()
                stationAdapter.element = timer
                timer.schedule(DispatchTimerTask(searchField, cardViewModel, text, 0), 300L)
                // The analytics update fires on every keystroke, not only when the delayed search
                // runs.
                cardViewModel.scheduleListener?.update(ScheduleType.SEARCH, AnalyticsAction.EDIT, ScheduleSource.SEARCH, ElementType.FIELD)
                Unit
            }
            // Acts as a predicate over LineItem. It returns true only for the item whose id equals
            // the captured lineId, and it also redraws that item's row.
            2 -> {
                val lineId = first as Int?
                val holder = second as ScheduleAdapter
                val lines = third as List<LineItem>
                val line = query as LineItem
                // A null lineId matches only an item whose id is null.
                val filter: Boolean = line.id == lineId
                if (filter) {
                    // The row index is found by searching the captured list, so the item has to be
                    // present in that list for the right row to redraw.
                    holder.notifyItemChanged(lines.indexOf(line))
                }
                filter
            }
            // Deletes the bookmark rows that match coverage, stop area and line, in the order the
            // captured strings are given.
            3 -> {
                val queryVal = first as String
                val queryVal1 = second as String
                val queryVal2 = third as String
                (query as r2.a_2).apply {
                    // Because the columns are compared with LIKE, any % or _ in the captured
                    // strings acts as a wildcard instead of being matched literally.
                    val statement = M("DELETE FROM station_line_bookmark WHERE coverage LIKE ? AND landador_stop_area_id LIKE ? AND landador_line_id LIKE ?")
                    try {
                        // Positions 1 to 3 follow the placeholder order in the SQL: coverage,
                        // landador_stop_area_id, landador_line_id.
                        statement.u(1, queryVal)
                        statement.u(2, queryVal1)
                        statement.u(3, queryVal2)
                        statement.D()
                    } finally {
                        // Closing happens in finally so the statement is released even when the
                        // earlier calls throw.
                        statement.close()
                    }
                }
                Unit
            }
            // Branches 4 to 8 run the same scroll-indicator setup for different guidance card
            // holders. Each passes the indicator, the card's content layout, the scroll view's
            // height, the content's height and the captured listener.
            4 -> {
                val indicator = first as CircleIndicator
                val holder = second as AddressPlaceDetails
                val listener = third as Function1<*, *>
                val content = holder.binding.linearLayoutHolderGuidanceArrivalContent as LinearLayout
                // The heights are read at call time, so they reflect the layout only if this runs
                // after the views have been measured.
                ViewUtils.setupScrollIndicator(
                    indicator,
                    content,
                    (holder.binding.scrollView as LockableScrollView).height,
                    (holder.binding.linearLayoutHolderGuidanceArrivalContent as LinearLayout).height,
                    listener)
                Unit
            }
            5 -> {
                val indicator = first as CircleIndicator
                val holder = second as WalkingStepBinder
                val listener = third as Function1<*, *>
                ViewUtils.setupScrollIndicator(
                    indicator,
                    holder.binding.linearLayoutHolderGuidanceCarContent,
                    holder.binding.scrollView.height,
                    holder.binding.linearLayoutHolderGuidanceCarContent.height,
                    listener)
                Unit
            }
            // Same setup for the public transport card, reading the content layout through the
            // binding twice: once as the view and once for its height.
            6 -> {
                val indicator = first as CircleIndicator
                val holder = second as ConnectionCardBinder
                val listener = third as Function1<*, *>
                val content = holder.binding.linearLayoutHolderGuidancePublicTransportContent as LinearLayout
                ViewUtils.setupScrollIndicator(
                    indicator,
                    content,
                    (holder.binding.scrollView as LockableScrollView).height,
                    (holder.binding.linearLayoutHolderGuidancePublicTransportContent as LinearLayout).height,
                    listener)
                Unit
            }
            // Same setup for the transfer card; this binding exposes the content layout directly,
            // so only the scroll view needs a cast.
            7 -> {
                val indicator = first as CircleIndicator
                val holder = second as TransferCardBinder
                val listener = third as Function1<*, *>
                ViewUtils.setupScrollIndicator(
                    indicator,
                    holder.binding.linearLayoutHolderGuidanceTransferContent,
                    (holder.binding.scrollView as LockableScrollView).height,
                    holder.binding.linearLayoutHolderGuidanceTransferContent.height,
                    listener)
                Unit
            }
            // Same setup for the walking guidance card.
            8 -> {
                val indicator = first as CircleIndicator
                val holder = second as GuidanceWalkingStepViewHolder
                val listener = third as Function1<*, *>
                val content = holder.binding.linearLayoutHolderGuidanceWalkingContent as LinearLayout
                ViewUtils.setupScrollIndicator(
                    indicator,
                    content,
                    (holder.binding.scrollView as LockableScrollView).height,
                    (holder.binding.linearLayoutHolderGuidanceWalkingContent as LinearLayout).height,
                    listener)
                Unit
            }
            // Handles the Boolean result of trying to open a favourite journey. On true it opens
            // the detail screen. On false it clears that journey's loading flag and shows a
            // no-journey-found status.
            9 -> {
                val queryVal = first as JourneysFragment
                val haltModel = second as FavoriteJourneyModel
                val favoriteModel = third as Function0<*>
                val journey = query as Boolean
                if (journey) {
                    val favorite = haltModel.travelId
                    // The detail fragment replaces the container resolved from the fragment's root
                    // view and is added to the back stack, so Back returns to the results.
                    val fragmentManager = queryVal.r()
                    val containerId = resolveContainerId(queryVal.binding.root)
                    // The detail screen receives the same request time, origin, destination and
                    // parameters as the list, so it describes the journey that was requested.
                    val initialRequestDateTime: DateTime = queryVal.viewModel.initialRequestDateTime
                    fragmentManager.beginTransaction().replace(containerId, JourneyHelper.newJourneyDetailFragment(
                            favorite,
                            initialRequestDateTime,
                            queryVal.viewModel.origin,
                            queryVal.viewModel.destination,
                            queryVal.viewModel.requestParameters)).addToBackStack(null).commit()
                } else {
                    // The safe cast and null checks mean that without a JourneyResultsAdapter on
                    // the recycler view only the status below is shown.
                    val resultsAdapter = queryVal._binding?.recyclerView?.adapter as? JourneyResultsAdapter
                    if (resultsAdapter != null) {
                        // Clears the loading state of the journey that could not be opened
                        val travelId = haltModel.travelId
                        val items = resultsAdapter.items
                        // Only the first FavoriteJourneyModel with a matching travelId is updated;
                        // entries of other types are skipped by the safe cast.
                        val item = items.firstOrNull { (it as? FavoriteJourneyModel)?.travelId == travelId }
                        if (item != null) {
                            (item as FavoriteJourneyModel).isLoading = false
                            resultsAdapter.notifyItemChanged(items.indexOf(item))
                        }
                    }
                    // Retry calls the captured function again. The positive button is handled by
                    // JourneyItemAction with this fragment and model.
                    queryVal.showStatus(
                        status = JourneyStatus.NO_JOURNEY_FOUND,
                        retry = { favoriteModel.invoke() },
                        onPositiveButton = JourneyItemAction(queryVal, haltModel, 0))
                }
                Unit
            }
            // The same 300 ms debounce as branch 1, for the journeys screen. The task gets its
            // arguments in a different order with mode 2, and no analytics call is made.
            10 -> {
                val stationAdapter = first as Ref.ObjectRef<Timer>
                val cardViewModel = second as JourneysFragment
                val searchField = third as ClearableEditText
                val text = query as String
                stationAdapter.element.cancel()
                val timer = Timer()
                stationAdapter.element = timer
                timer.schedule(DispatchTimerTask(cardViewModel, text, searchField, 2), 300L)
                Unit
            }
            // Passes all four values straight to TasksKt.a and returns its result unchanged.
            11 -> TasksKt.a(first as l5.a_2, second as Deferred<*>, third as l5.i, query as Throwable)
            // Loads the alert subscription for a coverage and line pattern, together with its
            // periods, read through the captured PeriodAlertSubscriptionDao.
            12 -> {
                val queryVal = first as String
                val queryVal1 = second as String
                val queryVal2 = third as PeriodAlertSubscriptionDao
                val cA = query as r2.a_2
                // Both filters use LIKE, so wildcards in the captured strings can match more than
                // one row; only the first row is returned below.
                val statement = cA.M("SELECT * FROM alert_subscription WHERE coverage LIKE ? AND landador_line_id LIKE ?")
                try {
                    statement.u(1, queryVal)
                    statement.u(2, queryVal1)

                    // Column indexes are resolved by name once, before any row is read, so a
                    // missing column fails at once instead of mid-read.
                    val cStmtIndex = getColumnIndexOrThrow(statement, "uid")
                    val cStmtIndex1 = getColumnIndexOrThrow(statement, "landador_line_id")
                    val cStmtIndex2 = getColumnIndexOrThrow(statement, "code")
                    val cStmtIndex3 = getColumnIndexOrThrow(statement, "color")
                    val cStmtIndex4 = getColumnIndexOrThrow(statement, "text_color")
                    val cStmtIndex5 = getColumnIndexOrThrow(statement, "name")
                    val cStmtIndex6 = getColumnIndexOrThrow(statement, "commercial_mode_id")
                    val cStmtIndex7 = getColumnIndexOrThrow(statement, "commercial_mode_name")
                    val cStmtIndex8 = getColumnIndexOrThrow(statement, "physical_mode_id")
                    val cStmtIndex9 = getColumnIndexOrThrow(statement, "network_id")
                    val cStmtIndex10 = getColumnIndexOrThrow(statement, "network_name")
                    val cStmtIndex11 = getColumnIndexOrThrow(statement, "subscription_id")
                    val cStmtIndex12 = getColumnIndexOrThrow(statement, "coverage")
                    val cPeriodsTmpMap = g_2<ArrayList<PeriodAlertSubscriptionEntity>>()
                    // First pass: collect the subscription keys whose periods must be loaded
                    while (statement.D()) {
                        val key = if (statement.isNull(cStmtIndex)) null else statement.getLong(cStmtIndex)
                        if (key != null && cPeriodsTmpMap.f(key) < 0) {
                            cPeriodsTmpMap.h(key, ArrayList())
                        }
                    }
                    // The key-collecting loop above has already walked through the rows; reset
                    // comes before the periods are loaded and the rows are read again.
                    statement.reset()
                    // The DAO fills the map's per-key lists using the same connection, before any
                    // entity is built.
                    queryVal2.loadCollectionPeriods(cA, cPeriodsTmpMap)

                    // Only the first row is turned into a result. With no row, the branch returns
                    // null.
                    if (statement.D()) {
                        val entity = AlertSubscriptionEntity(
                            if (statement.isNull(cStmtIndex)) null else statement.getLong(cStmtIndex),
                            statement.h(cStmtIndex1),
                            statement.h(cStmtIndex2),
                            statement.h(cStmtIndex3),
                            statement.h(cStmtIndex4),
                            statement.h(cStmtIndex5),
                            statement.h(cStmtIndex6),
                            statement.h(cStmtIndex7),
                            statement.h(cStmtIndex8),
                            statement.h(cStmtIndex9),
                            statement.h(cStmtIndex10),
                            statement.h(cStmtIndex11),
                            statement.h(cStmtIndex12))
                        val key = if (statement.isNull(cStmtIndex)) null else statement.getLong(cStmtIndex)
                        val periods = if (key != null) {
                            // A row with a non-null uid must have a period list in the map, or the
                            // branch throws IllegalStateException. A row with a null uid gets an
                            // empty list instead.
                            cPeriodsTmpMap.d(key) ?: throw IllegalStateException("Required value was null.")
                        } else {
                            ArrayList<PeriodAlertSubscriptionEntity>()
                        }
                        AlertSubscriptionWithPeriods(entity, periods)
                    } else {
                        null
                    }
                } finally {
                    statement.close()
                }
            }
            // Predicate that tells whether a stored period entity is the same as the domain period
            // being matched. It checks the subscription id in the captured LongRef, all seven day
            // flags, start and end day, and time slot.
            13 -> {
                val queryVal = first as Ref.LongRef
                val link = second as DaysDomain
                val daysDomain = third as PeriodAlertDomain
                val q = query as PeriodAlertSubscriptionEntity
                q.subscriptionId == queryVal.element &&
                        q.monday == link.days.monday &&
                        q.tuesday == link.days.tuesday &&
                        q.wednesday == link.days.wednesday &&
                        q.thursday == link.days.thursday &&
                        q.friday == link.days.friday &&
                        q.saturday == link.days.saturday &&
                        q.sunday == link.days.sunday &&
                        DateTime(q.startDate).isSameDay(link.startDate) &&
                        DateTime(q.endDate).isSameDay(link.endDate) &&
                        q.timeSlot == daysDomain.timeSlot
            }
            // Fills the autocompletion list once a location is known. Entries are ordered by
            // distance within each group, then the list is filtered and the adapter's content is
            // replaced.
            14 -> {
                val result = first as AutoCompletionFragment
                val radialQuery = second as Pair<*, *>
                val stationAdapter = third as RecyclerView
                val location = query as Location
                // Sorting happens inside each group and the groups are joined in the map's own
                // order. Groups A=[far, near] and B=[x] become [near, far, x], so the nearest item
                // overall is not necessarily first.
                val items = (radialQuery.second as Map<*, List<AutoCompletionModel>>)
                    .mapValues { it.value.sortedWith(LocationComparator(location, 2)) }
                    .values.flatten()
                // The first element of the captured pair must be a Boolean; it is passed through
                // as the filter flag.
                val filteredList = result.filterItems(items, radialQuery.first as Boolean)
                val adapter = stationAdapter.adapter as AutoCompletionAdapter
                adapter.items.clear()
                adapter.items.addAll(filteredList)
                // The location is stored on the adapter before the full refresh, so rebound rows
                // can use it.
                adapter.userLocation = location
                adapter.notifyDataSetChanged()
                Unit
            }
            // The same 300 ms debounce as branch 1, for the autocompletion screen, with mode 4 and
            // a tracker event on every keystroke.
            15 -> {
                val stationAdapter = first as Ref.ObjectRef<Timer>
                val cardViewModel = second as AutoCompletionFragment
                val searchField = third as ClearableEditText
                val text = query as String
                stationAdapter.element.cancel()
                val timer = Timer()
                stationAdapter.element = timer
                timer.schedule(DispatchTimerTask(cardViewModel, text, searchField, 4), 300L)
                cardViewModel.tracker?.track(FilterType.SEARCH, AnalyticsAction.EDIT, ActionTarget.SEARCH, ElementType.FIELD)
                Unit
            }
            // Predicate over autocompletion entries that redraws the row whose address, station or
            // POI id equals the captured id.
            16 -> {
                val lineId = first as String?
                val holder = second as AutoCompletionAdapter
                val lines = third as List<AutoCompletionModel>
                val line = query as AutoCompletionModel
                val filter: Boolean = when (line) {
                    is AddressAutoCompletionModel -> line.address.id
                    is StationAutoCompletionModel -> line.station.id
                    is PoiAutoCompletionModel -> line.poi.id
                    else -> ""
                }.run { !this.isBlank() && this == lineId }
                if (filter) {
                    holder.notifyItemChanged(lines.indexOf(line))
                }
                filter
            }
            // Handles the result of a line action on the disruptions screen. Only the result whose
            // tag equals the view model's pendingTag is acted on, so results from earlier requests
            // are ignored.
            17 -> {
                val disruptionsViewModel = first as DisruptionsViewModel
                val lineModel = second as LineModel
                val mapFragmentAction = third as MapFragmentAction
                val outcome = query as Outcome
                if (outcome.tag == disruptionsViewModel.pendingTag) {
                    val handleFailure = disruptionsViewModel::handleFailure
                    if (outcome.isFailure()) {
                        handleFailure(outcome.failure())
                    } else {
                        // The cast only checks that the success value is a Boolean; its value is
                        // not used. A non-Boolean value throws ClassCastException before the
                        // refresh.
                        outcome.value as Boolean
                        // After success the line is refreshed before the map action runs.
                        disruptionsViewModel.refreshLine(lineModel.lineId)
                        mapFragmentAction.invoke()
                    }
                }
                Unit
            }
            // Toggles a POI bookmark from the place sheet. The argument is taken as the current
            // bookmarked state: true removes the bookmark and false adds it.
            18 -> {
                val placeViewModel = (first as MapSheetPresenter).viewModel as PlaceViewModel
                val poiModel = second as PoiModel
                val button = third as FloatingActionButton
                if (query as Boolean) {
                    val id = poiModel.id
                    placeViewModel.deletePoiBookmark(FavoriteStationAction(id), onResult = StopsResultHandler(placeViewModel, 3))
                    // The star icon changes right away, without waiting for the delete or add
                    // result.
                    button.setImageResource(R.drawable.landador_ic_star_empty)
                } else {
                    val address = poiModel.address
                    // Besides the POI id, name, type, category and subcategory, the bookmark
                    // copies the address fields out of the POI's address.
                    placeViewModel.addPoiBookmark(
                        PlaceDetails(
                            poiModel.id, poiModel.coordinates, poiModel.name, address.name, address.id, address.label,
                            address.houseNumber, address.city, address.zipCode, poiModel.type.name, poiModel.category,
                            poiModel.subcategory),
                        onResult = StopsResultHandler(placeViewModel, 0))
                    button.setImageResource(R.drawable.landador_ic_star)
                }
                Unit
            }
            // The same toggle for an address. Deletion uses the address id, and no result handler
            // is passed in either direction.
            19 -> {
                val placeViewModel = (first as MapSheetPresenter).viewModel as PlaceViewModel
                val addressModel = second as AddressModel
                val button = third as FloatingActionButton
                if (query as Boolean) {
                    placeViewModel.deleteAddressBookmark(SearchId(addressModel.id))
                    button.setImageResource(R.drawable.landador_ic_star_empty)
                } else {
                    placeViewModel.addAddressBookmark(
                        AddressDetails(
                            addressModel.houseNumber, addressModel.id, addressModel.label, addressModel.name,
                            addressModel.name, addressModel.city, addressModel.zipCode))
                    button.setImageResource(R.drawable.landador_ic_star)
                }
                Unit
            }
            // Moves the map camera to the delivered location, converting it to a map position
            // using the button's context, and passes the captured ReportEntity along.
            20 -> {
                val mapSheetPresenter = first as MapSheetPresenter
                val placeButton = second as MaterialButton
                val reportEntity = third as ReportEntity
                val location1 = query as Location
                val mapFragment = mapSheetPresenter.mapFragment as MapFragment
                val latLng = location1.toLatLng()
                val context = placeButton.context
                mapFragment.moveCamera(toMapPosition(latLng, context), reportEntity)
                Unit
            }
            // Updates the home and work shortcut buttons. A filled icon with a go-to description
            // is shown when a matching bookmark exists, and an add icon with a configure
            // description when it does not.
            21 -> {
                val result = first as MapFragment
                val binding = second as MainScreenBinding
                val iconInfos = third as List<*>
                val context = query as Context
                val buttonHome: MaterialButton
                val buttonWork: MaterialButton
                // With at least one favourite, the buttons inside the bottom sheet are updated;
                // otherwise the top-level copies in the main binding are used.
                if (result.favorites.count() > 0) {
                    val whereAreWeGoing = (binding.bottomSheet as NearbySheetBinding).whereAreWeGoing as AddressItemBinding
                    buttonHome = whereAreWeGoing.materialButtonWhereAreWeGoingGoHome as MaterialButton
                    buttonWork = whereAreWeGoing.materialButtonWhereAreWeGoingGoToWork as MaterialButton
                } else {
                    val whereAreWeGoing = binding.whereAreWeGoing as AddressItemBinding
                    buttonHome = whereAreWeGoing.materialButtonWhereAreWeGoingGoHome as MaterialButton
                    buttonWork = whereAreWeGoing.materialButtonWhereAreWeGoingGoToWork as MaterialButton
                }
                buttonHome.apply {
                    // Home is looked up with BookmarkPredicate(2) and work with
                    // BookmarkPredicate(3) over the captured icon list.
                    if (hasMatch(iconInfos, BookmarkPredicate(2))) {
                        contentDescription = context.getString(R.string.accessibility_nearby_go_home)
                        setIconResource(R.drawable.landador_nearby_ic_favorite_home)
                    } else {
                        contentDescription = context.getString(R.string.accessibility_nearby_configure_bookmark_home)
                        setIconResource(R.drawable.landador_nearby_ic_favorite_home_add)
                    }
                }
                buttonWork.apply {
                    if (hasMatch(iconInfos, BookmarkPredicate(3))) {
                        contentDescription = context.getString(R.string.accessibility_nearby_go_work)
                        setIconResource(R.drawable.landador_nearby_ic_favorite_work)
                    } else {
                        contentDescription = context.getString(R.string.accessibility_nearby_configure_bookmark_work)
                        setIconResource(R.drawable.landador_nearby_ic_favorite_work_add)
                    }
                }
                Unit
            }
            else -> {
                val directionsViewModel = first as NearbyViewModel
                val directionsLines = second as List<*>
                val filterQuery = third as Function0<*>
                val response = query as Outcome
                val handleFailure = directionsViewModel::handleFailure
                if (response.isFailure()) {
                    handleFailure(response.failure())
                } else {
                    // The success value must be a List. It supplies the subcategories, while the
                    // categories come from the captured list.
                    val selectedPoiSubcategoryDomains = response.value as List<*>
                    // Both collections are cleared before they are refilled, so earlier selections
                    // never carry over.
                    directionsViewModel.selectedCategories.clear()
                    directionsViewModel.selectedCategories.addAll(toCategoryModels(directionsLines))

                    directionsViewModel.selectedSubcategories.clear()
                    directionsViewModel.selectedSubcategories.addAll(toSubcategoryModels(selectedPoiSubcategoryDomains))

                    // The filter action runs only after both selections are updated, so it sees
                    // the new state.
                    filterQuery.invoke()
                }
                Unit
            }
        }
    }

}
