/*
 * Feeds a RecyclerView of autocomplete results made of header, address, POI and station rows,
 * chosen by each item's viewType. onCreateViewHolder inflates the row layout for view types 0 to 3
 * and checks that every required child view exists before wrapping it in a holder.
 * onBindViewHolder then casts the item at the holder's position to the model that matches the
 * holder class and fills the views. The items list and userLocation are shared state read on every
 * bind, so a distance appears only while a location is set. Row taps go to itemListener, and menu
 * taps, offered only for history items, go to menuListener.
 */
package app.nearby.adapter

import app.util2.inflateView
import androidx.viewbinding.ViewBindings
import android.graphics.drawable.Drawable
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import bindings.AddressItemBinding
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.maps.model.LatLng
import com.valratix.mobi.R
import app.util.dpToPx
import app.common.bindModeIcon
import app.poi.bindLineBadge
import app.poi.getFormatFullName
import app.poi.getFormatNumberedName
import views.hide
import views.show
import app.util.toLatLng
import fonts.FontFamily.ALPHANUMERIC
import fonts.FontFamily.NUMERIC
import fonts.FontWeight.BOLD
import fonts.FontWeight.REGULAR
import fonts.FontWeight.SEMI_BOLD
import formatting.formatDistance
import app.util.JourneyUtils
import app.nearby.ui.NearbyViewHolder
import holderbindings.PlaceItemBinding
import app.view.holder.SingleTextHolder
import app.list.model.AddressAutoCompletionModel
import app.list.model.HeaderModel
import app.list.model.ListItem
import app.list.model.PoiAutoCompletionModel
import app.list.model.StationAutoCompletionModel
import recycler.RecyclerAdapter
import recycler.RecyclerHolder
import app.model2.TransportModel

/**
 * itemListener receives the item of the tapped row, and menuListener receives the item whose menu
 * button was tapped. Both get the same ListItem the row was last bound to.
 */
class AutocompleteAdapter(
    val itemListener: (ListItem) -> Unit,
    val menuListener: (ListItem) -> Unit
) : RecyclerAdapter() {

    /**
     * Backing list for every position. Each element's viewType must be one of the four types
     * onCreateViewHolder handles, and its model class must match the holder built for that type,
     * or binding throws a ClassCastException.
     */
    val items = ArrayList<ListItem>()
    /**
     * Read during each bind, so a change affects only rows bound afterwards. When null, every
     * address, POI and station row hides its distance text.
     */
    var userLocation: Location? = null

    override fun getItemCount() = items.size

    /**
     * The values used are 0 for header, 1 for address, 2 for POI and 3 for station, matching the
     * branches of onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        val viewHolder = holder as NearbyViewHolder
        // The item is looked up by the holder's adapterPosition rather than by the position
        // argument.
        val item = items[viewHolder.adapterPosition]
        when (viewHolder) {
            is AddressViewHolder -> {
                // Casts the item in place, so the rest of this branch reads it as an address
                // model; any other model type at this position throws here.
                item as AddressAutoCompletionModel
                // Copied into a local because a var property cannot be smart cast, so the null
                // check below can use it directly and the whole bind works from one snapshot.
                val currentLocation = userLocation
                // Listeners are set again on every bind, so a recycled row reports the item it
                // shows now and not one it showed earlier.
                val onItemClick = { itemListener(item) }
                val onMenuClick = { menuListener(item) }
                viewHolder.itemView.apply {
                    // The accessibility text combines the address's numbered name and full name.
                    contentDescription = context.getString(
                            R.string.accessibility_nearby_autocomplete_address_result,
                            item.address.getFormatNumberedName(),
                            item.address.getFormatFullName()
                    )
                    setOnClickListener { onItemClick() }
                }
                (viewHolder.binding.icon as ImageView).apply {
                    setImageDrawable(context.getDrawable(R.drawable.landador_ic_address) as Drawable)
                }
                (viewHolder.binding.name as TextView).apply {
                    typeface = viewHolder.config.getTypeface(
                            context,
                            ALPHANUMERIC,
                            SEMI_BOLD
                    )
                    text = item.address.label
                }
                (viewHolder.binding.distance as TextView).apply {
                    // With a location, the text is the distance from the user to the address
                    // coordinates, formatted by formatDistance in a bold numeric face; without
                    // one, the view is hidden.
                    if (currentLocation != null) {
                        typeface = viewHolder.config.getTypeface(
                                context,
                                NUMERIC,
                                BOLD
                        )
                        text = JourneyUtils.distanceBetween(currentLocation.toLatLng(), item.address.coords).formatDistance()
                        show()
                    } else {
                        hide()
                    }
                }
                (viewHolder.binding.menu as AppCompatImageButton).apply {
                    // Only history items show the menu button and get a menu listener; for other
                    // items the button is hidden.
                    if (item.isHistoryItem) {
                        setOnClickListener { onMenuClick() }
                        show()
                    } else hide()
                }
            }

            is HeaderViewHolder -> {
                // Header rows only set text: the string resource named by the model, in the
                // semi-bold face and the theme's primary colour.
                item as HeaderModel
                viewHolder.binding.textView.apply {
                    typeface = viewHolder.config.getTypeface(
                            context,
                            ALPHANUMERIC,
                            SEMI_BOLD
                    )
                    setTextColor(viewHolder.theme.getPrimary().source)
                    text = context.getString(item.nameRes)
                }
            }

            is PoiViewHolder -> {
                item as PoiAutoCompletionModel
                // Snapshot of the location, for the same smart-cast reason as in the address
                // branch.
                val currentLocation = userLocation
                val onItemClick = { itemListener(item) }
                val onMenuClick = { menuListener(item) }
                viewHolder.itemView.apply {
                    val place = context.getString(R.string.accessibility_nearby_place)
                    // The place prefix is passed through unless it is blank, in which case an
                    // empty string fills that slot. The address slot joins the numbered name and
                    // the full name with a space.
                    contentDescription = context.getString(
                            R.string.accessibility_nearby_autocomplete_poi_result,
                            if (place.isBlank()) "" else place,
                            item.poi.name,
                            "${item.poi.address.getFormatNumberedName()} ${item.poi.address.getFormatFullName()}"
                    )
                    setOnClickListener { onItemClick() }
                }
                (viewHolder.binding.icon as ImageView).apply {
                    // Uses the configured icon for the POI's type, or the departure map drawable
                    // when the configuration has none for it.
                    setImageDrawable(
                            viewHolder.config.getTypeIconOrDefault(
                                    context,
                                    item.poi.typeId,
                                    context.getDrawable(R.drawable.landador_ic_departure_map) as Drawable
                            )
                    )
                }
                (viewHolder.binding.content as TextView).apply {
                    typeface = viewHolder.config.getTypeface(
                            context,
                            ALPHANUMERIC,
                            SEMI_BOLD
                    )
                    text = item.poi.name
                }
                (viewHolder.binding.subtitle as TextView).apply {
                    typeface = viewHolder.config.getTypeface(
                            context,
                            ALPHANUMERIC,
                            REGULAR
                    )
                    text = item.poi.address.name
                    // The address line is shown on every POI bind, whatever an earlier bind left.
                    show()
                }
                (viewHolder.binding.title as TextView).apply {
                    // The title slot holds the distance view here; it is hidden when there is no
                    // user location.
                    if (currentLocation != null) {
                        typeface = viewHolder.config.getTypeface(
                                context,
                                NUMERIC,
                                BOLD
                        )
                        text = JourneyUtils.distanceBetween(currentLocation.toLatLng(), item.poi.coords).formatDistance()
                        show()
                    } else {
                        hide()
                    }
                }
                (viewHolder.binding.menu as AppCompatImageButton).apply {
                    if (item.isHistoryItem) {
                        setOnClickListener { onMenuClick() }
                        show()
                    } else hide()
                }
            }

            is StationViewHolder -> {
                item as StationAutoCompletionModel
                val currentLocation = userLocation
                val onItemClick = { itemListener(item) }
                val onMenuClick = { menuListener(item) }
                // The stop area is always read, but a stop point, when present, takes precedence
                // below.
                val stopArea = item.stopArea
                val stopPoint = item.stopPoint
                val title: String
                val location: LatLng
                val transports: List<TransportModel>
                // A stop point supplies the title (its label, or its name when the label is
                // blank), the coordinates for the distance, and at most one transport. If that
                // transport is null, listOfNotNull gives an empty list, so the line strip is
                // hidden further down.
                if (stopPoint != null) {
                    title = if (stopPoint.label.isBlank()) stopPoint.name else stopPoint.label
                    location = stopPoint.coords
                    transports = listOfNotNull(stopPoint.transport)
                } else {
                    // The same label-or-name rule applies to the stop area, which may list several
                    // transports.
                    title = if (stopArea.label.isBlank()) stopArea.name else stopArea.label
                    location = stopArea.coords
                    transports = stopArea.transports
                }
                viewHolder.itemView.apply {
                    // Builds one description per transport mode and joins them with joinToString's
                    // default comma separator. Each description names the mode and lists its line
                    // codes, also comma-joined. Example: a mode with lines A and B contributes its
                    // mode name and "A, B".
                    val descriptions = transports.map {
                        // The mode name comes from the configuration. When that is blank, DisplayHelpers.modeLabel
                        // is asked with the physical mode id.
                        var modeName = viewHolder.config.getCommercialModeName(it.commercialMode)
                        if (modeName.isBlank()) {
                            modeName = DisplayHelpers.modeLabel(context, it.physicalModeId)
                        }
                        context.getString(
                                R.string.accessibility_nearby_autocomplete_station_result,
                                modeName,
                                it.lines.joinToString { line -> line.code }
                        )
                    }.joinToString()
                    // The station description puts the title first, followed by the joined mode
                    // descriptions.
                    contentDescription = context.getString(
                            R.string.accessibility_nearby_station,
                            title,
                            descriptions
                    )
                    setOnClickListener { onItemClick() }
                }
                (viewHolder.binding.icon as ImageView).apply {
                    setImageDrawable(context.getDrawable(R.drawable.landador_ic_station) as Drawable)
                }
                (viewHolder.binding.title as TextView).apply {
                    typeface = viewHolder.config.getTypeface(
                            context,
                            ALPHANUMERIC,
                            SEMI_BOLD
                    )
                    text = title
                }
                (viewHolder.binding.subtitle as TextView).apply {
                    if (currentLocation != null) {
                        typeface = viewHolder.config.getTypeface(
                                context,
                                NUMERIC,
                                BOLD
                        )
                        text = JourneyUtils.distanceBetween(currentLocation.toLatLng(), location).formatDistance()
                        show()
                    } else {
                        hide()
                    }
                }
                (viewHolder.binding.menu as AppCompatImageButton).apply {
                    if (item.isHistoryItem) {
                        setOnClickListener { onMenuClick() }
                        show()
                    } else hide()
                }
                (viewHolder.binding.content as FlexboxLayout).apply {
                    // The line strip is shown only when there is at least one mode. Otherwise it
                    // is hidden and its old children are left in place.
                    if (transports.isNotEmpty()) {
                        // Clears the badges left by whatever item this recycled row showed before,
                        // so badges do not pile up across binds.
                        removeAllViews()
                        // For each mode the strip gets a 16 dp square mode icon, followed by one
                        // badge per line of that mode.
                        transports.forEachIndexed { modeIdx, mode ->
                            val modeIconView = ImageView(viewHolder.itemView.context).apply {
                                bindModeIcon(mode.physicalModeId, mode.commercialMode)
                                layoutParams = ViewGroup.LayoutParams(
                                    16f.dpToPx(),
                                    16f.dpToPx()
                                )
                            }
                            this.addView(modeIconView)
                            mode.lines.forEachIndexed { lineIdx, line ->
                                val lineView = LayoutInflater.from(context).inflate(
                                        R.layout.landador_nearby_view_line,
                                        viewHolder.itemView as ViewGroup,
                                        false
                                )
                                // missingId always holds the id being looked up, so the exception
                                // below names the first child the badge layout lacks.
                                var missingId = R.id.image_view_view_line
                                val lineIcon = ViewBindings.findChildViewById(lineView, missingId) as ImageView?
                                if (lineIcon != null) {
                                    missingId = R.id.text_view_view_line
                                    val lineText = ViewBindings.findChildViewById(lineView, missingId) as TextView?
                                    if (lineText != null) {
                                        // The badge layout's root must be a FrameLayout.
                                        // bindLineBadge styles it from the line's code, commercial
                                        // mode and colours.
                                        val badge = lineView as FrameLayout
                                        badge.apply {
                                            bindLineBadge(
                                                    line.code,
                                                    line.commercialModeId,
                                                    line.color,
                                                    line.textColor
                                            )
                                            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                                                // Separates the last line of a mode from the next mode icon
                                                if (modeIdx < transports.lastIndex
                                                        && lineIdx == mode.lines.lastIndex
                                                ) marginEnd = 8.dpToPx()
                                                height = 16f.dpToPx()
                                            }
                                        }
                                        // The badge, its icon and its text are all given a 16 dp
                                        // height to line up with the 16 dp mode icons.
                                        lineIcon.apply {
                                            updateLayoutParams {
                                                height = 16f.dpToPx()
                                            }
                                        }
                                        lineText.apply {
                                            // The float overload of setTextSize takes scaled
                                            // pixels, so this is 11 sp.
                                            textSize = 11F
                                            updateLayoutParams<ViewGroup.LayoutParams> {
                                                height = 16f.dpToPx()
                                            }
                                        }
                                        this.addView(badge)
                                        // Acts as a continue: it moves on to the next line once
                                        // the badge is added and skips the throw below.
                                        return@forEachIndexed
                                    }
                                }
                                // Reached only when the icon or the text child is missing from the
                                // inflated badge.
                                throw NullPointerException(
                                        "Missing required view with ID: " + lineView.resources.getResourceName(missingId)
                                )
                            }
                        }
                        show()
                    } else {
                        hide()
                    }
                }
            }
        }
    }

    /**
     * Each item branch inflates its layout, then looks up the required children in a fixed order
     * while tracking the current id in missingId. The first absent child aborts with a
     * NullPointerException naming that resource. The constraint layout is looked up only to
     * confirm it exists and is not passed to any binding.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerHolder {
        when (viewType) {
            0 -> {
                val view = inflateView(viewGroup, R.layout.landador_nearby_holder_autocompletion_header, viewGroup, false)
                // A null inflation result aborts here. The header layout's root must be a TextView
                // for the cast below.
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                return HeaderViewHolder(SingleTextHolder(view as TextView))
            }

            1 -> {
                val view = inflateView(viewGroup, R.layout.landador_nearby_holder_autocompletion_item_address, viewGroup, false)
                var missingId = R.id.constraint_layout_holder_autocompletion_item_address
                if ((ViewBindings.findChildViewById(view, missingId) as ConstraintLayout?) != null) {
                    missingId = R.id.image_button_holder_autocompletion_item_address_menu
                    val menu = ViewBindings.findChildViewById(view, missingId) as AppCompatImageButton?
                    if (menu != null) {
                        missingId = R.id.image_view_holder_autocompletion_item_address_icon
                        val icon = ViewBindings.findChildViewById(view, missingId) as ImageView?
                        if (icon != null) {
                            missingId = R.id.text_view_holder_autocompletion_item_address_distance
                            val distance = ViewBindings.findChildViewById(view, missingId) as TextView?
                            if (distance != null) {
                                missingId = R.id.text_view_holder_autocompletion_item_address_name
                                val name = ViewBindings.findChildViewById(view, missingId) as TextView?
                                if (name != null) {
                                    // The layout root must be a CardView. The four found views are
                                    // handed to the binding in this order: menu, icon, distance,
                                    // name.
                                    return AddressViewHolder(
                                            AddressItemBinding(view as CardView, menu, icon, distance, name, 8)
                                    )
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            2 -> {
                val view = inflateView(viewGroup, R.layout.landador_nearby_holder_autocompletion_item_poi, viewGroup, false)
                var missingId = R.id.constraint_layout_holder_autocompletion_item_poi
                if ((ViewBindings.findChildViewById(view, missingId) as ConstraintLayout?) != null) {
                    missingId = R.id.image_button_holder_autocompletion_item_poi_menu
                    val menu = ViewBindings.findChildViewById(view, missingId) as AppCompatImageButton?
                    if (menu != null) {
                        missingId = R.id.image_view_holder_autocompletion_item_poi_icon
                        val icon = ViewBindings.findChildViewById(view, missingId) as ImageView?
                        if (icon != null) {
                            missingId = R.id.text_view_holder_autocompletion_item_poi_address
                            val address = ViewBindings.findChildViewById(view, missingId) as TextView?
                            if (address != null) {
                                missingId = R.id.text_view_holder_autocompletion_item_poi_distance
                                val distance = ViewBindings.findChildViewById(view, missingId) as TextView?
                                if (distance != null) {
                                    missingId = R.id.text_view_holder_autocompletion_item_poi_name
                                    val name = ViewBindings.findChildViewById(view, missingId) as TextView?
                                    if (name != null) {
                                        // Slots are filled by the role onBindViewHolder gives them
                                        // for POI rows: the address text goes to subtitle, the
                                        // distance to title and the name to content.
                                        val root = view as CardView
                                        return PoiViewHolder(
                                                PlaceItemBinding(
                                                        root as ViewGroup,
                                                        menu = menu,
                                                        icon = icon,
                                                        subtitle = address,
                                                        title = distance,
                                                        content = name
                                                )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            3 -> {
                val view = inflateView(viewGroup, R.layout.landador_nearby_holder_autocompletion_item_station, viewGroup, false)
                var missingId = R.id.constraint_layout_holder_autocompletion_item_station
                if ((ViewBindings.findChildViewById(view, missingId) as ConstraintLayout?) != null) {
                    missingId = R.id.flexbox_layout_holder_autocompletion_item_station_lines
                    val lines = ViewBindings.findChildViewById(view, missingId) as FlexboxLayout?
                    if (lines != null) {
                        missingId = R.id.image_button_holder_autocompletion_item_station_menu
                        val menu = ViewBindings.findChildViewById(view, missingId) as AppCompatImageButton?
                        if (menu != null) {
                            missingId = R.id.image_view_holder_autocompletion_item_station_icon
                            val icon = ViewBindings.findChildViewById(view, missingId) as ImageView?
                            if (icon != null) {
                                missingId = R.id.text_view_holder_autocompletion_item_station_distance
                                val distance = ViewBindings.findChildViewById(view, missingId) as TextView?
                                if (distance != null) {
                                    missingId = R.id.text_view_holder_autocompletion_item_station_name
                                    val name = ViewBindings.findChildViewById(view, missingId) as TextView?
                                    if (name != null) {
                                        // Station rows reuse PlaceItemBinding with the line strip
                                        // as content, the distance as subtitle and the name as
                                        // title.
                                        val root = view as CardView
                                        return StationViewHolder(
                                                PlaceItemBinding(root, menu = menu, icon = icon, content = lines, subtitle = distance, title = name)
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            else -> throw RuntimeException("Wrong viewType: $viewType")
        }
    }
}
