/*
 * Adapts one list to two row families, chosen by whether source is set. Without source, every row
 * is an account-menu TextView built in code, bound from an AccountMenuItem, and a tap passes the
 * row's current position to onClick. With source, each FavoriteItem's viewType picks a layout and
 * holder in onCreateViewHolder. bindFavorite then fills that holder according to the item's class,
 * so the viewType and the class must agree, because each branch casts the holder. Favorite taps
 * are wrapped in per-kind click listeners around a RouteSelectionAction that carries this adapter,
 * the item and an option number.
 */
package app.ui.adapter2

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.account.auth.AccountMenuItem
import app.bookmark2.AddressHolder
import app.bookmark2.ClickListenerFive
import app.bookmark2.ClickListenerFour
import app.bookmark2.ClickListenerSix
import app.bookmark2.ClickListenerThree
import app.bookmark2.ClickListenerTwo
import app.bookmark2.JourneyStopHolder
import app.bookmark2.RouteSelectionAction
import app.bookmark2.ServiceHolder
import app.bookmark2.StopHolder
import app.bookmark2.TransportHolder
import app.view.holder.AddressItemBinding
import app.view.holder.FavoriteBssStationParkingBinding
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import model.DepartureDisplay
import model.FavoriteAddressModel
import model.FavoriteBssStationModel
import model.FavoriteItem
import model.FavoriteJourneyModel
import model.FavoriteParkingModel
import model.FavoritePlaceModel
import model.FavoriteStationModel
import model.PoiAvailabilityDisplay
import ui.alert.AlertSettings
import ui.card.TransportItemBinding

/**
 * List adapter whose rows [type] picks: 0 the account menu (icon and title, a click hands the
 * row's position to [onClick]); built on a [source], the favorites, one row kind per
 * [FavoriteItem.viewType]: 1 station, 2 bike station, 3 car park, 4 place, 5 journey, 6 address.
 */
class MultiViewAdapter(val type: Int, val items: List<*>, val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** What the rows report their taps to, for the lists built from it alone. */
    var source: Any? = null

    /** A list whose rows report to [source]; [setFavorites] fills it. */
    constructor(source: Any) : this(-1, ArrayList<Any?>(), {}) {
        // This runs after the primary constructor has stored the placeholder type, the empty list
        // and the no-op handler. From then on, every count, view-type, create and bind call takes
        // the favorites path, since each call reads source.
        this.source = source
    }

    /** Shows [favorites] in place of the current rows. */
    fun setFavorites(favorites: List<*>) {
        // The list is cleared and refilled in place because items is read-only; for this
        // constructor it is the ArrayList made there.
        @Suppress("UNCHECKED_CAST")
        (items as ArrayList<Any?>).apply { clear(); addAll(favorites) }
        // No per-row change is known, so RecyclerView rebinds every visible row.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Every menu row shares type 0. In favorites mode each item must be a FavoriteItem, or the
     * cast throws.
     */
    override fun getItemViewType(position: Int): Int =
        if (source != null) (items[position] as FavoriteItem).viewType else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (source != null) {
            val inflater = LayoutInflater.from(parent.context)
            // Types 2 and 3 inflate the same layout but get different holders, because
            // bindFavorite casts bike stations to StopHolder and car parks to JourneyStopHolder.
            return when (viewType) {
                1 -> TransportHolder(TransportItemBinding.inflate(inflater, parent))
                2 -> StopHolder(FavoriteBssStationParkingBinding.inflate(inflater, parent))
                3 -> JourneyStopHolder(FavoriteBssStationParkingBinding.inflate(inflater, parent))
                5 -> ServiceHolder(AlertSettings.inflate(inflater, parent))
                // 4 places and 6 addresses share the address row.
                else -> {
                    val row = inflater.inflate(R.layout.landador_bookmark_holder_favorite_address, parent, false)
                    // Each child lookup is asserted non-null, so the layout must contain all five
                    // ids or creating the holder throws.
                    AddressHolder(AddressItemBinding(row,
                        ViewBindings.findChildViewById(row, R.id.image_button_holder_favorite_address_options)!!,
                        ViewBindings.findChildViewById(row, R.id.image_view_holder_favorite_address_icon)!!,
                        ViewBindings.findChildViewById(row, R.id.view_holder_favorite_address_trailing)!!,
                        ViewBindings.findChildViewById(row, R.id.text_view_holder_favorite_address_subtitle)!!,
                        ViewBindings.findChildViewById(row, R.id.text_view_holder_favorite_address_title)!!))
                }
            }
        }
        val row = TextView(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        row.gravity = Gravity.CENTER_VERTICAL
        // setPadding and compoundDrawablePadding take pixels, so these are 16 and 32 physical
        // pixels at any density.
        row.compoundDrawablePadding = 16
        row.setPadding(32, 32, 32, 32)
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (source != null) return bindFavorite(holder, items[position] as FavoriteItem)
        // In menu mode every item must be an AccountMenuItem, or this cast throws.
        val item = items[position] as AccountMenuItem
        val row = holder.itemView as TextView
        row.setText(item.title)
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
        // The position is read when the row is tapped, not when it is bound, so a row that has
        // moved reports where it is now. It is NO_POSITION (-1) if the row has lost its adapter
        // position.
        row.setOnClickListener { onClick(holder.bindingAdapterPosition) }
    }

    /** A tap hands the favorite and its action (1 the row, 2 its options button) to the [source]. */
    private fun action(item: FavoriteItem, option: Int) = RouteSelectionAction(this, item, option)

    private fun bindFavorite(holder: RecyclerView.ViewHolder, item: FavoriteItem) {
        // The dispatch is on the item's class, while the holder came from its viewType. For
        // example, a FavoriteStationModel whose viewType is not 1 fails the TransportHolder cast.
        when (item) {
            is FavoriteAddressModel -> (holder as AddressHolder).bind(item, action(item, 0))
            is FavoritePlaceModel -> with((holder as AddressHolder).binding) {
                (titleView as TextView).text = item.name
                (subtitleView as TextView).text = DisplayHelpers.streetLine(item.houseNumber, item.roadName) + " " + DisplayHelpers.cityLine(item.postalCode, item.city)
                (contentView as ImageView).setImageResource(R.drawable.landador_ic_address)
                // The row reports option 0 and leadingView reports option 1; each number is given
                // to both the action and its listener.
                root.setOnClickListener(ClickListenerSix(action(item, 0), 0))
                leadingView.setOnClickListener(ClickListenerSix(action(item, 1), 1))
            }
            is FavoriteStationModel -> with((holder as TransportHolder).binding) {
                textViewLine.text = item.line.code
                textViewLine.setBackgroundColor(item.line.color)
                textViewLine.setTextColor(item.line.textColor)
                textViewName.text = item.name
                imageViewDisruption.visibility = if (item.hasDisruption) View.VISIBLE else View.GONE
                // No departures yet: still loading; an empty list: none to come.
                @Suppress("UNCHECKED_CAST")
                val departures = item.nextDepartures as List<DepartureDisplay>?
                shimmerFrameLayoutNextDepartures.visibility = if (departures == null) View.VISIBLE else View.GONE
                // With the lines around it, exactly one view shows: null shows only the shimmer,
                // an empty list only the unavailable text, and a non-empty list only the
                // departures.
                textViewNextDeparturesUnavailable.visibility = if (departures?.isEmpty() == true) View.VISIBLE else View.GONE
                textViewNextDepartures.visibility = if (departures.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Each departure becomes one line: its direction, two spaces, then its passages
                // two spaces apart. hourMinute turns a passage of at least 13 characters with T at
                // index 8 into characters 9-10, a colon and 11-12; any other passage is left
                // unchanged. A null list clears the text.
                textViewNextDepartures.text = departures?.joinToString("\n") { departure ->
                    departure.direction + "  " + departure.passages.joinToString("  ") { hourMinute(it) }
                }
                root.setOnClickListener(ClickListenerTwo(action(item, 0), 0))
            }
            is FavoriteBssStationModel -> bindAvailability((holder as StopHolder).binding, item.name,
                R.drawable.landador_ic_physical_mode_bike, item.availability, true, ClickListenerThree(action(item, 0), 0))
            is FavoriteParkingModel -> bindAvailability((holder as JourneyStopHolder).binding, item.name,
                R.drawable.landador_journey_ic_parking, item.availability, false, ClickListenerFour(action(item, 0), 0))
            is FavoriteJourneyModel -> with((holder as ServiceHolder).binding) {
                textViewFrom.text = item.fromLabel
                textViewTo.text = item.toLabel
                // Null sections are dropped, and a blank code falls back to the lowercased mode
                // name. For example, a section coded A and a blank-coded section whose mode is
                // named BUS give "A › bus".
                textViewSections.text = item.sections.filterNotNull().joinToString(" › ") { it.code.ifBlank { it.mode.name.lowercase() } }
                root.setOnClickListener(ClickListenerFive(action(item, 0), 0))
            }
        }
    }

    /**
     * A bike station shows its bikes and free docks, a car park its free places; no availability
     * yet shows the loader, [PoiAvailabilityDisplay.NONE] nothing.
     */
    private fun bindAvailability(binding: FavoriteBssStationParkingBinding, name: String, logo: Int,
                                 availability: PoiAvailabilityDisplay?, isBike: Boolean, click: View.OnClickListener) {
        val context = binding.nameTextView.context
        binding.nameTextView.text = name
        (binding.logoView as ImageView).setImageResource(logo)
        // NONE counts as unknown: the badges hide as they do for null, but no loader shows.
        val known = availability != null && availability != PoiAvailabilityDisplay.NONE
        binding.shimmerLayout.visibility = if (availability == null) View.VISIBLE else View.GONE
        binding.badge1Layout.visibility = if (known) View.VISIBLE else View.GONE
        binding.badge2Layout.visibility = if (known && isBike) View.VISIBLE else View.GONE
        if (availability != null) {
            binding.badge1TextView.text = if (isBike) context.getString(R.string.bookmarks_available_bikes, availability.availableBikes)
                else context.getString(R.string.bookmarks_available_places, availability.availablePlaces)
            // This text is written for car parks too, but the visibility rule above keeps their
            // second badge hidden. For a bike station it shows availablePlaces as docks.
            binding.badge2TextView.text = context.getString(R.string.bookmarks_available_docks, availability.availablePlaces)
        }
        // The listener is set on every bind, replacing the one from the item this recycled row
        // showed before.
        binding.rootView.setOnClickListener(click)
    }

    /** "20261217T093000", the API's date-time, as "09:30". */
    private fun hourMinute(dateTime: String): String =
        if (dateTime.length >= 13 && dateTime[8] == 'T') dateTime.substring(9, 11) + ":" + dateTime.substring(11, 13) else dateTime
}
