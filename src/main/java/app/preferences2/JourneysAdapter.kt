/*
 * Shows either the auto-completion or saved rows, or one journey tab, in a single list. Each mode
 * keeps its own backing list, and items points at whichever one is displayed, so switching between
 * them leaves the other lists' rows intact. showAutoCompletion, setAutoCompletion and setJourneys
 * each repoint items and then redraw. Every row uses one text layout: onBindViewHolder picks the
 * text and listeners by the row object's class, and auto-completion rows branch further on view
 * type and favourite type.
 */
package app.preferences2

import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.journey.config.JourneyFeatures
import app.journey.model.AutoCompletionItemModel
import app.journey.model.FavoriteJourneyModel
import app.journey.model.FavoriteType
import app.journey.model.HeaderItem
import app.journey.model.HistoryJourneyModel
import app.journey.model.Journey
import com.valratix.mobi.R
import journey.request.BikeJourneyType
import journey.request.JourneyType
import org.joda.time.DateTime
import org.joda.time.Minutes

/**
 * The one list of the journeys screen: the auto-completion (the user's position, places, history and
 * favourite places), the saved journeys (history and favourite journeys) or the journeys of one tab.
 * A tap on a row hands it to the callback of its kind; a long press to the kind's menu callback.
 */
class JourneysAdapter(
    val onAutoCompletionClick: (AutoCompletionItemModel) -> Unit,
    val onAutoCompletionMenuClick: (AutoCompletionItemModel) -> Unit,
    val onFavoriteAddressClick: (AutoCompletionItemModel) -> Unit,
    val onFavoriteAddressMenuClick: (AutoCompletionItemModel) -> Unit,
    val onFavoriteJourneyClick: (FavoriteJourneyModel, () -> Unit) -> Unit,
    val onFavoriteJourneyMenuClick: (FavoriteJourneyModel) -> Unit,
    val onFavoritePlaceClick: (AutoCompletionItemModel) -> Unit,
    val onFavoritePlaceMenuClick: (AutoCompletionItemModel) -> Unit,
    val onHistoryJourneyClick: (HistoryJourneyModel) -> Unit,
    val onHistoryJourneyMenuClick: (HistoryJourneyModel) -> Unit,
    val onJourneyClick: (JourneyType, String, String, BikeJourneyType, Boolean) -> Unit,
    val onMyPositionClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows of the auto-completion or of the saved journeys. */
    val autoCompletionItems = ArrayList<Any>()
    /**
     * There is one backing list per journey tab; setJourneys refills only the tab it is given, so
     * the other tabs keep their last results.
     */
    val transportsItems = ArrayList<Any>()
    val walkItems = ArrayList<Any>()
    val bikeItems = ArrayList<Any>()
    val carItems = ArrayList<Any>()
    val ridesharingItems = ArrayList<Any>()

    /** The rows shown: the auto-completion's, or one tab's journeys. */
    var items: MutableList<Any> = autoCompletionItems

    var userLocation: Location? = null
    var isWheelchair: Boolean = false
    var displayConfig: JourneyFeatures? = null

    /** The time the journeys were asked for; a journey's departure shows relative to it. */
    var requestDateTime: DateTime? = null

    /**
     * Repoints items at the auto-completion rows as they stand, without refilling them, and
     * redraws.
     */
    fun showAutoCompletion(isWheelchair: Boolean, displayConfig: JourneyFeatures) {
        this.isWheelchair = isWheelchair
        this.displayConfig = displayConfig
        items = autoCompletionItems
        refresh()
    }

    /** Replaces the auto-completion or saved journeys rows with [rows]. */
    fun setAutoCompletion(rows: List<*>) {
        autoCompletionItems.clear()
        // Nulls in rows are dropped, so [a, null, b] gives two rows.
        rows.filterNotNullTo(autoCompletionItems)
        items = autoCompletionItems
        refresh()
    }

    fun setJourneys(journeys: List<*>, tab: JourneyType, dateTime: DateTime, isWheelchair: Boolean, displayConfig: JourneyFeatures) {
        // Because the when is used as an expression, it must cover every JourneyType.
        val tabItems = when (tab) {
            JourneyType.TRANSPORTS -> transportsItems
            JourneyType.WALK -> walkItems
            JourneyType.BIKE -> bikeItems
            JourneyType.CAR -> carItems
            JourneyType.RIDESHARING -> ridesharingItems
        }
        // Clearing before filling replaces the tab's previous results rather than appending to
        // them.
        tabItems.clear()
        journeys.filterNotNullTo(tabItems)
        requestDateTime = dateTime
        this.isWheelchair = isWheelchair
        this.displayConfig = displayConfig
        items = tabItems
        refresh()
    }

    /**
     * Rebinds every row. Each setter relies on this after repointing items, since no finer change
     * events are sent.
     */
    fun refresh() = notifyDataSetChanged()

    /** A saved row dropped from the list, and the list redrawn: the row actions' (SecondaryAction) remove and refresh. */
    @JvmField val removeCallback: (Any) -> Unit = { autoCompletionItems.remove(it); refresh() }
    /**
     * The row argument only matches the callback type; this redraws without changing any list.
     */
    @JvmField val refreshCallback: (Any) -> Unit = { refresh() }

    /**
     * Counts whichever list items currently points at, so the count changes as soon as items is
     * repointed.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Every view type gets the same row layout. The anonymous holder keeps no references, so each
     * bind looks the text view up again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.landador_journey_item_journeys_row, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView.findViewById<TextView>(R.id.text_view_journeys_row)
        val context = holder.itemView.context
        val item = items[position]
        // Holders are recycled, so the long-click listener is cleared first. Journey and header
        // rows set none of their own and would otherwise keep an earlier history or favourite
        // row's menu action.
        holder.itemView.setOnLongClickListener(null)
        when (item) {
            is Journey -> {
                // The duration is in whole minutes when both times exist, else -1. For example,
                // 08:05 to 08:47 gives 42, shown next to both times formatted as HH:mm.
                val minutes = if (item.time != null && item.endTime != null) Minutes.minutesBetween(item.time, item.endTime).minutes else -1
                text.text = context.getString(R.string.journeys_row_journey, item.time?.toString("HH:mm") ?: "", item.endTime?.toString("HH:mm") ?: "", minutes)
                holder.itemView.setOnClickListener {
                    // The last argument is true when the journey has one section or none.
                    onJourneyClick(item.journeyType, item.id, item.travelId, item.bikeJourneyType, item.sections.size <= 1)
                }
            }
            is HeaderItem -> {
                text.setText(item.titleRes)
                // Header rows are not clickable; clearing the listener also removes the one a
                // recycled row had.
                holder.itemView.setOnClickListener(null)
            }
            is HistoryJourneyModel -> {
                text.text = context.getString(R.string.journeys_row_from_to, item.fromLabel, item.toLabel)
                holder.itemView.setOnClickListener { onHistoryJourneyClick(item) }
                holder.itemView.setOnLongClickListener { onHistoryJourneyMenuClick(item); true }
            }
            is FavoriteJourneyModel -> {
                text.text = context.getString(R.string.journeys_row_from_to, item.fromLabel, item.toLabel)
                holder.itemView.setOnClickListener {
                    // isLoading is set before the callback, which receives a lambda that clears
                    // it. Neither change redraws the row from here.
                    item.isLoading = true
                    onFavoriteJourneyClick(item) { item.isLoading = false }
                }
                holder.itemView.setOnLongClickListener { onFavoriteJourneyMenuClick(item); true }
            }
            is AutoCompletionItemModel -> bindAutoCompletion(holder, text, item)
        }
    }

    /** View type 7 is the user's position, 5 a section title; favourites are home, work or other places. */
    private fun bindAutoCompletion(holder: RecyclerView.ViewHolder, text: TextView, item: AutoCompletionItemModel) {
        val context = text.context
        // Label precedence: position rows show the fixed string, then a non-blank name, then the
        // name resource unless it is -1, then the address. For example, a blank name with nameRes
        // -1 shows the address.
        text.text = when {
            item.viewType == 7 -> context.getString(R.string.my_position)
            item.name.isNotBlank() -> item.name
            item.nameRes != -1 -> context.getString(item.nameRes)
            else -> item.address
        }
        when {
            item.viewType == 7 -> holder.itemView.setOnClickListener { onMyPositionClick() }
            // Title rows get no click, and their long click was already cleared in
            // onBindViewHolder.
            item.viewType == 5 -> holder.itemView.setOnClickListener(null)
            item.favoriteType == FavoriteType.OTHER -> {
                holder.itemView.setOnClickListener { onFavoritePlaceClick(item) }
                holder.itemView.setOnLongClickListener { onFavoritePlaceMenuClick(item); true }
            }
            item.favoriteType != null -> {
                holder.itemView.setOnClickListener { onFavoriteAddressClick(item) }
                holder.itemView.setOnLongClickListener { onFavoriteAddressMenuClick(item); true }
            }
            else -> {
                holder.itemView.setOnClickListener { onAutoCompletionClick(item) }
                holder.itemView.setOnLongClickListener { onAutoCompletionMenuClick(item); true }
            }
        }
    }
}
