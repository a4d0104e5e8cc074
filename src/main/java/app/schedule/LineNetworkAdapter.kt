/*
 * Backs a RecyclerView of transit lines with three row kinds, chosen by each item's viewId: 0 is a
 * network header, 1 is a line badge and 2 is a progress row. buildItems turns a network-to-lines
 * map into that flat list. setPhysicalMode and refreshLine replace or redraw the rows held in
 * items. Line rows pass their model to listener when clicked, and ActionClickListener reads
 * networkId when it asks for more lines.
 */
package app.schedule

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R

import java.util.ArrayList
import java.util.LinkedHashMap

import fonts.FontFamily
import fonts.FontWeight
import app.util2.inflateView
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderLineBinding
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderProgressBinding as ProgressBinding
import app.view.holder.SingleTextHolder
import app.common.bindLineBadge
import base.ScheduleTheme
import bookmark.BaseScheduleViewHolder
import views.setIndeterminateTint
import schedule.model.ScheduleConfiguration
import schedule.model.SessionHolder
import app.transit.LineModel
import app.transit.NetworkModel
import app.transit.SubcategoryPagerModel
import text.StringUtils
import app.mapview.MapHelper
import views.ViewUtils

class LineNetworkAdapter(
    val listener: (Any?) -> Any?,
    val viewModel: (Any?, Any?) -> Any?
) : RecyclerView.Adapter<BaseScheduleViewHolder>() {

    /**
     * Row models in display order; each item's viewId picks its row kind.
     */
    val items = ArrayList<LineModel>()

    /**
     * Cached lines keyed by physical mode id, which setPhysicalMode copies into items.
     */
    val subcategories = LinkedHashMap<String, List<LineModel>>()

    var networkId: String = ""

    override fun getItemCount(): Int = items.size

    /**
     * The value must be 0, 1 or 2; any other value makes onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewId

    override fun onBindViewHolder(holder: BaseScheduleViewHolder, position: Int) {
        when {
            holder is HeaderViewHolder -> {
                val item = items[position]
                val binding = holder.binding
                val config = holder.bookmarks as ScheduleConfiguration
                with(binding.textView) {
                    typeface = config.loadTypeface(
                        context,
                        FontFamily.ALPHANUMERIC,
                        FontWeight.SEMI_BOLD
                    )
                    with(context) {
                        val network = item.network
                        val name = config.getNetworkLabel(this, network?.id)
                        // Falls back to the network's default name when the configured label is
                        // blank; if network is null both are null.
                        text = if (StringUtils.isBlank(name)) network?.defaultName else name
                    }
                    setTextColor(ScheduleTheme(config.colors.specificColors).requirePrimary().color)
                }
            }

            holder is LayoutRootHolder -> {
                val item = items[position]
                val binding = holder.binding
                val config = holder.bookmarks as ScheduleConfiguration
                val root = binding.root
                val network = item.commercialModeName
                val line = item.code
                val disruptionLevel = item.disruptionLevel
                // Only levels above 100 are shown, and only when traffic mode is on. In that case
                // the level name is added after ". ", for example giving the line part "12. <level
                // name>".
                val disruption = if (disruptionLevel > 100 && config.features.trafficMode)
                    ". ".plus(DisplayHelpers.disruptionLevelName(root.context, disruptionLevel))
                else
                    ""
                var description = root.context
                    .getString(R.string.accessibility_line, network, "%s%s".format(line, disruption))
                // This branch requires network to be non-null whenever the networks filter feature
                // is on.
                if (config.features.networksFilter)
                    description = description.plus(" ${root.context.getString(R.string.accessibility_searched_line_network, item.network!!.defaultName)}")
                root.contentDescription = description
                binding.frameLayoutHolderLine.bindLineBadge(line, item.commercialModeId, item.color, item.textColor)
                with(binding.imageViewHolderLineDisruption) {
                    if (disruptionLevel > 100 && config.features.trafficMode) {
                        setImageDrawable(DisplayHelpers.disruptionLevelIcon(context, disruptionLevel))
                        MapHelper.setTintColor(this, config.getColorForKey(disruptionLevel))
                        ViewUtils.show(this)
                    } else {
                        ViewUtils.hide(this)
                    }
                }
                // The click passes the bound item itself, not the adapter position.
                holder.itemView.setOnClickListener { this@LineNetworkAdapter.listener.invoke(item) }
            }

            holder is ProgressViewHolder -> {
                val item = items[position]
                val binding = holder.binding
                val physicalModeId = item.physicalModeId
                with(binding.root) {
                    // The spinner uses the same primary colour as the header text.
                    setIndeterminateTint(ScheduleTheme((holder.bookmarks as ScheduleConfiguration).colors.specificColors).requirePrimary().color)
                    contentDescription = context.getString(
                        R.string.accessibility_loading_more_lines,
                        DisplayHelpers.modeLabel(context, physicalModeId)
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): BaseScheduleViewHolder = when (viewType) {
        0 -> {
            val view = inflateView(
                group,
                R.layout.landador_schedule_holder_header,
                group,
                false
            ) ?: throw NullPointerException("rootView")
            val binding = SingleTextHolder(view as TextView)
            HeaderViewHolder(binding)
        }

        1 -> {
            val view = inflateView(
                group,
                R.layout.landador_schedule_holder_line,
                group,
                false
            )
            // Holds the id of the first required child view that could not be found
            var missingId = R.id.card_view_holder_line
            // Each nested lookup first sets missingId to the view it is about to check. For
            // example, if the card and frame are found but the image is missing, the exception
            // names image_view_holder_line.
            if (ViewBindings.findChildViewById<CardView>(view, R.id.card_view_holder_line) != null) {
                missingId = R.id.frame_layout_holder_line
                val layout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.frame_layout_holder_line)
                if (layout != null) {
                    missingId = R.id.image_view_holder_line
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.image_view_holder_line) != null) {
                        missingId = R.id.image_view_holder_line_disruption
                        val disruptionView =
                            ViewBindings.findChildViewById<ImageView>(view, R.id.image_view_holder_line_disruption)
                        if (disruptionView != null) {
                            missingId = R.id.text_view_holder_line
                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.text_view_holder_line) != null) {
                                // Only the root, frame and disruption image go into the binding;
                                // the other views are merely checked to exist.
                                val binding = LandadorScheduleHolderLineBinding(view as ConstraintLayout, layout, disruptionView)
                                return LayoutRootHolder(binding)
                            }
                        }
                    }
                }
            }
            // Reached whenever any of the five required children is absent.
            throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
            )
        }

        2 -> {
            val view = inflateView(
                group,
                R.layout.landador_schedule_holder_progress,
                group,
                false
            ) ?: throw NullPointerException("rootView")
            val binding = ProgressBinding(view as ProgressBar)
            ProgressViewHolder(binding)
        }

        else -> throw RuntimeException("Wrong viewType: $viewType")
    }

    /** Redraws the row of the line [lineId] of the page at [pageIndex] (NetworkSpinnerListener). */
    fun refreshLine(lineId: String, pageIndex: Int) {
        // A notify is sent only when the id is found; indexOfFirst returns -1 otherwise.
        val position = items.indexOfFirst { it.id == lineId }
        // pageIndex goes as the change payload, so the bind can receive it as a partial update.
        if (position > -1) notifyItemChanged(position, pageIndex)
    }

    fun setPhysicalMode(physicalModeId: String, subcategoryPagers: List<SubcategoryPagerModel>) {
        val pager = subcategoryPagers.find { it.physicalModeId == physicalModeId }
        val networks = pager?.linesNetworks
        // If no pager matches the mode, or its network list is null or empty, the cached entry for
        // that mode is dropped, so the list below becomes empty.
        if (networks.isNullOrEmpty()) {
            subcategories.remove(physicalModeId)
        }

        with(items) {
            clear()
            addAll(subcategories[physicalModeId] ?: emptyList())
        }

        // Every row is rebuilt because the whole list was replaced.
        notifyDataSetChanged()
    }

    companion object {

        @JvmStatic
        fun buildItems(
            networks: Map<NetworkModel, List<LineModel>>?,
            physicalModeId: String,
            isLoading: Boolean,
            isInFiltersMode: Boolean
        ): ArrayList<LineModel> {
            // A null map gives an empty list, with no header or progress rows.
            if (networks != null) {
                val items = ArrayList<LineModel>()
                networks.forEach { (network, lines) ->
                    val linesToAdd = ArrayList<LineModel>()
                    // A header row carrying the network is placed before each network's lines only
                    // when the networks filter feature is on and filters mode is requested.
                    if (SessionHolder.instance.config.features.networksFilter &&
                        isInFiltersMode
                    ) {
                        val item = LineModel(0, network = network)
                        linesToAdd.add(item)
                    }
                    linesToAdd.addAll(lines)
                    items.addAll(linesToAdd)
                }
                val result = ArrayList(items)
                // The viewId-2 row is added only when isLoading is false. For example, networks A
                // with 3 lines and B with 2, in filters mode and not loading, give A header, 3
                // lines, B header, 2 lines and a progress row: 8 items.
                if (!isLoading)
                    result.add(LineModel(2, physicalModeId = physicalModeId))
                return result
            }
            return ArrayList()
        }
    }
}
