/*
 * Binds search auto-completion results into a RecyclerView with three row kinds, chosen by each
 * item's viewType: 0 is a section header, 1 is a line card, and 2 is a station card with a nested
 * list of its lines that expands and collapses on tap. onCreateViewHolder inflates the layout for
 * the type and checks that every required child view is present. onBindViewHolder then fills that
 * layout from the AutoCompletionModel at the same index in items. A tapped line, whether its own
 * card or a row inside a station, goes through LineClickAction to onLineClick, and the menu
 * button, shown only for history items, goes to onMenuClick. A station's expanded state is stored
 * on its model, so rebinding a recycled holder restores it.
 */
package app.schedule

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderAutoCompletionLineBinding
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderAutoCompletionStationBinding
import app.view.holder.SingleTextHolder
import com.valratix.mobi.R
import android.view.animation.LinearInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import landador.io.AnalyticsAction
import landador.io.ElementType
import schedule.ScheduleSdk
import schedule.model.ScheduleType
import schedule.model.AnalyticsCategory
import fonts.FontFamily
import fonts.FontWeight
import app.common.bindLineBadge
import app.common.bindModeIcon
import bookmark.BaseScheduleViewHolder
import schedule.model.ScheduleConfiguration
import app.transit.AutoCompletionModel
import app.transit.LineModel
import app.transit.StationModel
import recycler.RecyclerAdapter
import recycler.RecyclerHolder
import text.StringUtils
import base.ScheduleTheme
import views.ViewUtils

/**
 * onLineClick receives the result, the tapped line, the station it was listed under (null for a
 * line card) and whether the result has a database id. onMenuClick receives the result whose menu
 * button was tapped.
 */
class ScheduleAdapter(
    val onLineClick: (AutoCompletionModel, LineModel, StationModel?, Boolean) -> Unit,
    val onMenuClick: (AutoCompletionModel) -> Unit
) : RecyclerAdapter() {

    /**
     * Display order is list order, and each element's viewType picks its row layout. Adding to or
     * removing from this ArrayList does not by itself refresh the list.
     */
    val items = ArrayList<AutoCompletionModel>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The value must be 0, 1 or 2, or onCreateViewHolder throws.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerHolder, listPosition: Int) {

        val holder = holder as BaseScheduleViewHolder

        // The model is read at the holder's bindingAdapterPosition, not at the listPosition
        // argument, so that position must be a valid index into items.
        val model = items[holder.bindingAdapterPosition]

        // Header rows use the string resource in nameRes as both title and accessibility text, in
        // the configuration's semi-bold alphanumeric font and the theme's primary colour, then
        // return.
        if (holder is HeaderViewHolder) {
            val nameRes = model.nameRes
            val title = holder.binding.textView
            val text = title.context.getText(nameRes)
            val configuration = holder.bookmarks as ScheduleConfiguration
            val context = title.context
            title.typeface = configuration.loadTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
            title.text = text
            title.setTextColor(ScheduleTheme(configuration.colors.specificColors).requirePrimary().color)
            title.contentDescription = text
            return
        }

        // Network name for lines, city line for stations
        var subtitle = ""

        // Line card: taps report the line with a null station.
        if (holder is CardRootHolder) {
            val lineClick = LineClickAction(this, model, 0)
            val menuClick = { onMenuClick(model) }
            val configuration = holder.bookmarks as ScheduleConfiguration
            val binding = holder.binding
            val context = binding.root.context
            // The model is expected to carry a LineModel for this row type; the cast throws
            // otherwise.
            val line = model.line as LineModel
            val color = line.color
            val name = line.name
            val code = line.code
            val network = line.network
            // The subtitle prefers the configuration's label for the network id and falls back to
            // the network's default name when that label is blank. With no network it stays empty,
            // and the sub-name view is hidden further down.
            if (network != null) {
                subtitle = configuration.getNetworkLabel(context, network.id)
                if (StringUtils.isBlank(subtitle)) {
                    subtitle = network.defaultName
                }
            }
            val root: View = binding.root
            val modeName = line.commercialModeName
            // Example: code "12" with name "Airport" gives "12. Airport."; when code and name are
            // equal, say both "A", only "A." is used so the same text is not read twice.
            val label = if (code != name) "$code. $name." else "$code."
            val lineDescription = context.getString(R.string.accessibility_line, modeName, label)
            val networkDescription = context.getString(R.string.accessibility_searched_line_network, subtitle)
            // The spoken text joins the line phrase and the network phrase with a space; the
            // network phrase is built from subtitle even when it is empty.
            root.contentDescription = "$lineDescription $networkDescription"
            // The card tap passes a null station, so onLineClick gets null there and
            // model.databaseId != null as its last argument.
            root.setOnClickListener { lineClick.invoke(line, null) }
            binding.imageViewHolderAutoCompletionLineMode.bindModeIcon(line.physicalModeId, line.commercialModeId)
            val codeFrame = binding.frameLayoutHolderAutoCompletionLine
            // The badge shows the line code with the line's own colours and is always made visible
            // for this row type.
            codeFrame.bindLineBadge(code, line.commercialModeId, color, line.textColor)
            ViewUtils.show(codeFrame)
            val nameText = binding.textViewHolderAutoCompletionLineName
            val family = FontFamily.ALPHANUMERIC
            nameText.typeface = configuration.loadTypeface(context, family, FontWeight.SEMI_BOLD)
            nameText.text = name
            val subNameText = binding.textViewHolderAutoCompletionLineSubName
            if (network != null) {
                subNameText.typeface = configuration.loadTypeface(context, family, FontWeight.REGULAR)
                subNameText.text = subtitle
                ViewUtils.show(subNameText)
            } else {
                ViewUtils.hide(subNameText)
            }
            val menuButton: View = binding.imageButtonHolderAutoCompletionLineMenu
            // Only history items get the menu button and its handler. Otherwise the button is
            // hidden, which also undoes a show left over from an earlier bind of this recycled
            // holder.
            if (model.isHistoryItem) {
                menuButton.setOnClickListener { menuClick() }
                ViewUtils.show(menuButton)
                return
            }
            ViewUtils.hide(menuButton)
            return
        }

        // Station card: the card tap expands or collapses the nested lines, and taps inside that
        // list report the line together with this station.
        if (holder is StationViewHolder) {
            val lineClick = LineClickAction(this, model, 1)
            val menuClick = { onMenuClick(model) }
            val configuration = holder.bookmarks as ScheduleConfiguration
            val binding = holder.binding
            val station = model.station as StationModel
            val name = station.name
            val postalCode = station.region
            val city = station.city
            // Example: city "Springfield" with region "North" gives "Springfield - North", and a
            // blank region gives just "Springfield". A blank city leaves subtitle empty whatever
            // the region holds.
            if (!StringUtils.isBlank(city)) {
                subtitle = if (!StringUtils.isBlank(postalCode)) "$city - $postalCode" else city
            }
            val root: View = binding.root
            val stationDescription = root.context.getString(R.string.accessibility_searched_station, name)
            val cityDescription = root.context.getString(R.string.accessibility_searched_station_city, subtitle)
            root.contentDescription = "$stationDescription $cityDescription"
            // Tapping the card does not select anything. If an analytics listener is set, it gets
            // a line-expand tap event; then showModeLines flips on the model so later binds keep
            // the state, and the arrow and nested list are updated to match.
            root.setOnClickListener {
                val autoCompletion = model
                val body = holder.binding
                val analyticsListener = ScheduleSdk.getInstance().analyticsListener
                analyticsListener?.update(
                    ScheduleType.SEARCH,
                    AnalyticsAction.TAP,
                    AnalyticsCategory.LINE_EXPAND,
                    ElementType.BUTTON
                )
                autoCompletion.showModeLines = !autoCompletion.showModeLines
                val show = autoCompletion.showModeLines
                if (show) {
                    ViewUtils.setExpanded(body.imageViewHolderAutoCompletionStationArrow, true)
                    ViewUtils.show(body.recyclerViewHolderAutoCompletionStationLines)
                } else {
                    ViewUtils.setExpanded(body.imageViewHolderAutoCompletionStationArrow, false)
                    ViewUtils.hide(body.recyclerViewHolderAutoCompletionStationLines)
                }
                // A 200 ms linear ChangeBounds on the card's ConstraintLayout animates the size
                // change caused by the visibility switch above, because the new layout has not run
                // yet when the transition starts.
                val transition: Transition = ChangeBounds()
                    .apply {
                        setInterpolator(LinearInterpolator())
                        setDuration(200L)
                    }
                TransitionManager.beginDelayedTransition(body.constraintLayoutHolderAutoCompletionStation, transition)
            }
            val nameText = binding.textViewHolderAutoCompletionStationName
            val context = nameText.context
            val family = FontFamily.ALPHANUMERIC
            nameText.typeface = configuration.loadTypeface(context, family, FontWeight.SEMI_BOLD)
            nameText.text = name
            val cityText = binding.textViewHolderAutoCompletionStationCity
            // Whether the city view shows depends only on city, so a region without a city is
            // never shown.
            if (!StringUtils.isBlank(city)) {
                val cityContext = cityText.context
                cityText.typeface = configuration.loadTypeface(cityContext, family, FontWeight.REGULAR)
                cityText.text = subtitle
                ViewUtils.show(cityText)
            } else {
                ViewUtils.hide(cityText)
            }
            val menuButton: View = binding.imageButtonHolderAutoCompletionStationMenu
            // As on the line card, the menu shows only for history items and is hidden otherwise,
            // so recycled holders are reset.
            if (model.isHistoryItem) {
                menuButton.setOnClickListener { menuClick() }
                ViewUtils.show(menuButton)
            } else {
                ViewUtils.hide(menuButton)
            }
            // The arrow is always visible, and its expanded look follows the model's
            // showModeLines.
            val arrowImage = binding.imageViewHolderAutoCompletionStationArrow
            ViewUtils.setExpanded(arrowImage, model.showModeLines)
            ViewUtils.show(arrowImage)
            val linesList = binding.recyclerViewHolderAutoCompletionStationLines
            // A fresh adapter is set on every bind, even when collapsed, so the nested list never
            // shows another station's lines; taps there use the mode 1 line action.
            // The station's lines, as the lines screen shows them (LineNetworkAdapter's line rows).
            linesList.adapter = LineNetworkAdapter({ lineClick.invoke(it, station) }, { _, _ -> null }).apply {
                // The nested rows are every line of every group in model.modeLines, flattened in
                // group order. Each one is a copy with viewId set to 1, which leaves the model's
                // own lines unchanged.
                items.addAll(model.modeLines.flatMap { it.lines }.map { it.copy(viewId = 1) })
            }
            // The list's visibility follows showModeLines, so a recycled holder does not keep
            // another item's expanded state.
            if (model.showModeLines) {
                ViewUtils.show(linesList)
                return
            }
            ViewUtils.hide(linesList)
        }
    }

    /**
     * Type 2 inflates the station card, 1 the line card and 0 the header; any other type throws a
     * RuntimeException that names it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        if (viewType != 0) {
            if (viewType != 1) {
                if (viewType != 2) {
                    throw RuntimeException("Wrong viewType: $viewType")
                }
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.landador_schedule_holder_auto_completion_station, parent, false)
                // Id reported when a required child view is missing
                var missingId = R.id.constraint_layout_holder_auto_completion_station
                // missingId moves forward just before each lookup, so the NullPointerException
                // below names the first required view that is absent.
                val layout = ViewBindings.findChildViewById<View>(view, R.id.constraint_layout_holder_auto_completion_station) as ConstraintLayout?
                if (layout != null) {
                    missingId = R.id.image_button_holder_auto_completion_station_menu
                    val button = ViewBindings.findChildViewById<View>(view, R.id.image_button_holder_auto_completion_station_menu) as AppCompatImageButton?
                    if (button != null) {
                        missingId = R.id.image_view_holder_auto_completion_station_arrow
                        val arrow = ViewBindings.findChildViewById<View>(view, R.id.image_view_holder_auto_completion_station_arrow) as AppCompatImageView?
                        if (arrow != null) {
                            missingId = R.id.image_view_holder_auto_completion_station_icon
                            // The icon is only checked for presence; it is not passed to the
                            // binding.
                            if (ViewBindings.findChildViewById<View>(view, R.id.image_view_holder_auto_completion_station_icon) as AppCompatImageView? != null) {
                                missingId = R.id.recycler_view_holder_auto_completion_station_lines
                                val lines = ViewBindings.findChildViewById<View>(view, R.id.recycler_view_holder_auto_completion_station_lines) as RecyclerView?
                                if (lines != null) {
                                    missingId = R.id.text_view_holder_auto_completion_station_city
                                    val city = ViewBindings.findChildViewById<View>(view, R.id.text_view_holder_auto_completion_station_city) as TextView?
                                    if (city != null) {
                                        missingId = R.id.text_view_holder_auto_completion_station_name
                                        val name = ViewBindings.findChildViewById<View>(view, R.id.text_view_holder_auto_completion_station_name) as TextView?
                                        if (name != null) {
                                            // The inflated root must be a CardView; it becomes the
                                            // binding root, which StationViewHolder uses as its
                                            // item view.
                                            val card = view as CardView
                                            val binding = LandadorScheduleHolderAutoCompletionStationBinding(card, layout, button, arrow, lines, city, name)
                                            // StationViewHolder passes view type 1 to the base
                                            // holder, so its configuration and colours come from
                                            // the schedule session.
                                            return StationViewHolder(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The message resolves missingId to its full resource name.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.landador_schedule_holder_auto_completion_line, parent, false)
            // Same pattern as the station card: missingId tracks the view being checked so the
            // exception names the first one missing.
            var missingId = R.id.constraint_layout_holder_auto_completion_line
            if (ViewBindings.findChildViewById<View>(view, R.id.constraint_layout_holder_auto_completion_line) as ConstraintLayout? != null) {
                missingId = R.id.frame_layout_holder_auto_completion_line
                val layout = ViewBindings.findChildViewById<View>(view, R.id.frame_layout_holder_auto_completion_line) as FrameLayout?
                if (layout != null) {
                    missingId = R.id.image_button_holder_auto_completion_line_menu
                    val button = ViewBindings.findChildViewById<View>(view, R.id.image_button_holder_auto_completion_line_menu) as AppCompatImageButton?
                    if (button != null) {
                        missingId = R.id.image_view_holder_auto_completion_line
                        // This image view and the plain text view checked next only need to exist;
                        // neither is passed to the binding.
                        if (ViewBindings.findChildViewById<View>(view, R.id.image_view_holder_auto_completion_line) as ImageView? != null) {
                            missingId = R.id.image_view_holder_auto_completion_line_mode
                            val mode = ViewBindings.findChildViewById<View>(view, R.id.image_view_holder_auto_completion_line_mode) as AppCompatImageView?
                            if (mode != null) {
                                missingId = R.id.text_view_holder_auto_completion_line
                                if (ViewBindings.findChildViewById<View>(view, R.id.text_view_holder_auto_completion_line) as TextView? != null) {
                                    missingId = R.id.text_view_holder_auto_completion_line_name
                                    val name = ViewBindings.findChildViewById<View>(view, R.id.text_view_holder_auto_completion_line_name) as TextView?
                                    if (name != null) {
                                        missingId = R.id.text_view_holder_auto_completion_line_sub_name
                                        val subName = ViewBindings.findChildViewById<View>(view, R.id.text_view_holder_auto_completion_line_sub_name) as TextView?
                                        if (subName != null) {
                                            val card = view as CardView
                                            val binding = LandadorScheduleHolderAutoCompletionLineBinding(card, layout, button, mode, name, subName)
                                            // The line card binding keeps the root card, the badge
                                            // frame, the menu button, the mode icon, the name and
                                            // the sub-name.
                                            return CardRootHolder(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.landador_schedule_holder_auto_completion_header, parent, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        // The header layout's root must itself be the TextView; the cast throws otherwise.
        val title = view as TextView
        return HeaderViewHolder(SingleTextHolder(title))
    }
}
