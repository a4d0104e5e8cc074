/*
 * Builds a RecyclerView list in one of two modes chosen by `kind`: mode 0 shows traffic
 * disruptions with network headers, and any other value shows next-departure rows.
 * `getItemViewType` picks a row layout, `onCreateViewHolder` inflates it and checks that every
 * required child view exists, and `onBindViewHolder` fills it with data from `items`. The item
 * type in `items` must match `kind`: `DisruptionModel` for mode 0 and `NextDeparturesModel`
 * otherwise. Casts inside the methods enforce this. `expanded` is fixed at construction and
 * decides whether network details show and which title text size is used.
 */
package traffic.ui

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import app.model2.NextDeparturesModel
import com.garlato.landador.sdk.ui.schedule.databinding.LandadorScheduleHolderFavoriteNextDepartureBinding
import app.schedule.NextDeparturesViewHolder
import schedule.model.ScheduleConfiguration
import tint.setTintColor
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R
import app.common.DateFormats
import org.joda.time.format.DateTimeFormat
import fonts.FontFamily
import fonts.FontWeight
import app.theme.ThemeColors
import app.mapview.MapHelper
import list.BaseViewHolder
import traffic.config.TrafficSdk
import trafficbinding.TrafficHolderDisruptionBinding
import traffic.config.TrafficConfiguration
import app.filter.model.DisruptionModel
import app.filter.model.NetworkModel
import evmetia.TrafficHeaderBinding
import app.util.dpToPx
import views.hide
import views.show

/**
 * `items` is untyped, so each method casts an element to the model its `kind` expects, and a wrong
 * element type throws `ClassCastException` at bind or view-type time. The adapter never changes
 * `items`, `kind` or `expanded` after construction.
 */
class TrafficAdapter(
    val kind: Int,
    val items: List<*>,
    val expanded: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both branches return the full list size, so every element of `items` becomes exactly one row
     * whatever `kind` is.
     */
    override fun getItemCount(): Int {
        return when (kind) {
            0 -> items.size
            else -> items.size
        }
    }

    /**
     * In mode 0 each `DisruptionModel` chooses its own row type through `viewId`, and
     * `onCreateViewHolder` accepts only 0 (network header) or 1 (disruption card). Other modes use
     * the default type for every row, which is 0.
     */
    override fun getItemViewType(position: Int): Int {
        return when (kind) {
            0 -> (items[position] as DisruptionModel).viewId
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Returns one of three holder types. In mode 0, view type 1 gives `DisruptionViewHolder`, view
     * type 0 gives `NetworkViewHolder`, and any other view type throws. Any other `kind` always
     * gives `NextDeparturesViewHolder`, whatever `viewType` is.
     */
    override fun onCreateViewHolder(
        recyclerView: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        when (kind) {
            0 -> {
                // View type 0 skips this block and falls through to the header inflation below.
                // Only non-zero types reach the explicit check for 1.
                if (viewType != 0) {
                    if (viewType != 1) {
                        throw RuntimeException("Wrong viewType: $viewType")
                    }
                    // Inflates with `attachToRoot` set to false, because RecyclerView attaches
                    // item views itself. The parent is still passed so the layout params of the
                    // root are resolved against it.
                    val view = LayoutInflater.from(recyclerView.context)
                        .inflate(R.layout.landador_traffic_holder_disruption, recyclerView, false)
                    // `missingId` always holds the ID of the lookup about to run. If that lookup
                    // returns null, the break leaves it naming the view that was not found. It
                    // starts at the first ID so the error is right even when the first lookup
                    // fails.
                    var missingId = R.id.frame_layout_holder_disruption_date
                    // Looks up each required child view, stopping at the first missing one
                    missing@ do {
                        // Each `?: break@missing` jumps out of the `do { } while (false)` block,
                        // which runs once, to the throw below. When every view is found, the
                        // `return` inside the block exits the method first.
                        val dateFrame = ViewBindings.findChildViewById<FrameLayout>(
                            view, R.id.frame_layout_holder_disruption_date
                        ) ?: break@missing
                        // `missingId` must be updated before each lookup and never after it.
                        // Otherwise a failure would be reported under the previous view's ID.
                        missingId = R.id.frame_layout_view_disruptions_network
                        val networkFrame = ViewBindings.findChildViewById<FrameLayout>(
                            view, R.id.frame_layout_view_disruptions_network
                        ) ?: break@missing
                        missingId = R.id.image_view_disruptions_network_icon
                        val networkIcon = ViewBindings.findChildViewById<ImageView>(
                            view, R.id.image_view_disruptions_network_icon
                        ) ?: break@missing
                        missingId = R.id.image_view_holder_disruption_icon
                        val disruptionIcon = ViewBindings.findChildViewById<ImageView>(
                            view, R.id.image_view_holder_disruption_icon
                        ) ?: break@missing
                        missingId = R.id.linear_layout_holder_disruption_date
                        val dateLayout = ViewBindings.findChildViewById<LinearLayout>(
                            view, R.id.linear_layout_holder_disruption_date
                        ) ?: break@missing
                        missingId = R.id.recycler_view_holder_disruption_date
                        val datesRecycler = ViewBindings.findChildViewById<RecyclerView>(
                            view, R.id.recycler_view_holder_disruption_date
                        ) ?: break@missing
                        missingId = R.id.text_view_disruptions_network_name
                        val networkName = ViewBindings.findChildViewById<TextView>(
                            view, R.id.text_view_disruptions_network_name
                        ) ?: break@missing
                        missingId = R.id.text_view_holder_disruption_date_end
                        val dateEnd = ViewBindings.findChildViewById<TextView>(
                            view, R.id.text_view_holder_disruption_date_end
                        ) ?: break@missing
                        missingId = R.id.text_view_holder_disruption_date_start
                        val dateStart = ViewBindings.findChildViewById<TextView>(
                            view, R.id.text_view_holder_disruption_date_start
                        ) ?: break@missing
                        missingId = R.id.text_view_holder_disruption_message
                        val messageView = ViewBindings.findChildViewById<TextView>(
                            view, R.id.text_view_holder_disruption_message
                        ) ?: break@missing
                        missingId = R.id.text_view_holder_disruption_severity
                        val severityView = ViewBindings.findChildViewById<TextView>(
                            view, R.id.text_view_holder_disruption_severity
                        ) ?: break@missing
                        missingId = R.id.text_view_holder_disruption_title
                        val titleView = ViewBindings.findChildViewById<TextView>(
                            view, R.id.text_view_holder_disruption_title
                        ) ?: break@missing
                        missingId = R.id.view_holder_disruption_network_divider
                        val divider = ViewBindings.findChildViewById<View>(
                            view, R.id.view_holder_disruption_network_divider
                        ) ?: break@missing
                        // Builds the binding by hand from the views found above, and the order of
                        // the arguments must match the `TrafficHolderDisruptionBinding`
                        // constructor. The root is cast to `MaterialCardView`, so a layout with
                        // another root type throws `ClassCastException`.
                        return DisruptionViewHolder(
                            TrafficHolderDisruptionBinding(
                                view as MaterialCardView,
                                dateFrame,
                                networkFrame,
                                networkIcon,
                                disruptionIcon,
                                dateLayout,
                                datesRecycler,
                                networkName,
                                dateEnd,
                                dateStart,
                                messageView,
                                severityView,
                                titleView,
                                divider
                            )
                        )
                    } while (false)
                    // Reached only through a `break@missing`. `getResourceName` turns the stored
                    // ID into its resource name, so the message names the child view that is
                    // absent from the inflated layout.
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                    )
                }
                // The network header uses the generated `inflate` of its binding instead of the
                // manual lookup used for the other two layouts.
                val binding = TrafficHeaderBinding.inflate(
                    LayoutInflater.from(recyclerView.context),
                    recyclerView
                )
                return NetworkViewHolder(binding)
            }
            else -> {
                // Every non-zero `kind` inflates this single next-departure layout, so one adapter
                // in this mode never mixes row types.
                val view = LayoutInflater.from(recyclerView.context)
                    .inflate(R.layout.landador_schedule_holder_favorite_next_departure, recyclerView, false)
                // Same single-pass lookup as in the disruption branch. `missingId` tracks the view
                // being looked up, so the exception names the first one that is absent.
                var missingId = R.id.barrier_holder_favorite_next_departure
                // Looks up each required child view, stopping at the first missing one
                missing@ do {
                    // The barrier is only checked for presence and never kept. The binding
                    // constructor below takes no barrier, but a layout without it is still
                    // rejected.
                    if (ViewBindings.findChildViewById<Barrier>(
                            view, R.id.barrier_holder_favorite_next_departure
                        ) == null
                    ) {
                        break@missing
                    }
                    // From here each ID is assigned before its lookup, in the same order as the
                    // constructor arguments below.
                    missingId = R.id.image_view_holder_favorite_next_departure
                    val iconView = ViewBindings.findChildViewById<AppCompatImageView>(
                        view, R.id.image_view_holder_favorite_next_departure
                    ) ?: break@missing
                    missingId = R.id.text_view_holder_favorite_next_departure
                    val subtitleView = ViewBindings.findChildViewById<AppCompatTextView>(
                        view, R.id.text_view_holder_favorite_next_departure
                    ) ?: break@missing
                    missingId = R.id.text_view_holder_favorite_next_departure_direction
                    val titleView = ViewBindings.findChildViewById<TextView>(
                        view, R.id.text_view_holder_favorite_next_departure_direction
                    ) ?: break@missing
                    missingId = R.id.text_view_holder_favorite_next_departures_unavailable
                    val valueView = ViewBindings.findChildViewById<AppCompatTextView>(
                        view, R.id.text_view_holder_favorite_next_departures_unavailable
                    ) ?: break@missing
                    // The root is cast to `ConstraintLayout`, and the four child views are passed
                    // in the order the binding constructor declares them.
                    return NextDeparturesViewHolder(
                        LandadorScheduleHolderFavoriteNextDepartureBinding(
                            view as ConstraintLayout,
                            iconView,
                            subtitleView,
                            titleView,
                            valueView
                        )
                    )
                } while (false)
                // Reached only when one of the lookups above returned null. `missingId` then names
                // that view.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }

    /**
     * The item is read at the holder's `bindingAdapterPosition` instead of the `position`
     * parameter. Mode 0 then dispatches on the concrete holder class, and other modes assume every
     * holder is a `NextDeparturesViewHolder`.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            0 -> {
                // Both mode-0 holders extend `BaseViewHolder`, so this cast holds for every holder
                // made by `onCreateViewHolder` in mode 0.
                val baseHolder = holder as BaseViewHolder
                // The element is cast before the holder type is checked, so header rows must also
                // be backed by a `DisruptionModel`.
                val disruption = items[baseHolder.bindingAdapterPosition] as DisruptionModel
                when (baseHolder) {
                    // Disruption view holders
                    is DisruptionViewHolder -> {
                        // The shared SDK configuration supplies network icons and names,
                        // typefaces, status colors and feature flags for every view bound below.
                        val activity = TrafficSdk.getInstance().configuration
                        val binding: TrafficHolderDisruptionBinding = baseHolder.binding

                        val network = disruption.network
                        val periods = disruption.periods
                        val severity = disruption.level
                        val context = binding.root.context
                        // An empty title falls back to the name of the severity level. For
                        // example, a disruption with title "" shows the level name from
                        // `disruptionLevelName` as its title, and the same value is used in the
                        // content description.
                        val title: CharSequence =
                            if (disruption.title.length == 0) DisplayHelpers.disruptionLevelName(context, severity) else disruption.title
                        val message = disruption.message

                        // First start and last end of the application periods
                        val startDate = periods.first().begin
                        // `end` may be null, which later shows as the until-further-notice text
                        // instead of a date.
                        val endDate = periods.last().end

                        // Set layout background and outline color
                        binding.root.run {
                            // The colors are resolved from the context on every bind, so recycled
                            // cards follow the current theme.
                            setCardBackgroundColor(
                                ThemeColors.resolveLightBackground(context).color
                            )

                            // Joins the severity name, the title, the formatted start and end
                            // dates and the message with ". ". Screen readers then read the whole
                            // card as one phrase.
                            this.setStrokeColor(ThemeColors.resolveLightOutline(context).color)

                            // Set content description for the layout
                            contentDescription = DisplayHelpers.disruptionLevelName(context, severity) +
                                    ". " + title +
                                    ". " + context.getString(
                                R.string.accessibility_day_period,
                                DateTimeFormat.forPattern(DateFormats.getDatePattern(resources)).print(startDate),
                                endDate?.let { DateTimeFormat.forPattern(DateFormats.getDatePattern(resources)).print(it) }) +
                                    ". " + message
                        }

                        // View network frame
                        binding.frameLayoutViewDisruptionsNetwork.run {
                            // When `expanded` is false, the network block and its name and divider
                            // below are all hidden together.
                            if (expanded) {
                                show()
                            } else {
                                hide()
                            }
                        }

                        // View network logo
                        binding.imageViewDisruptionsNetworkIcon.run {
                            // Falls back to the bundled network icon when the configuration
                            // returns no icon for this network ID. A missing network becomes an
                            // empty ID through `orEmpty()`. The `!!` asserts that the bundled
                            // drawable always loads.
                            setImageDrawable(
                                activity.getNetworkIcon(context, network?.id.orEmpty())
                                    ?: context.getDrawable(R.drawable.landador_traffic_ic_network)!!
                            )

                            // The tint switches between the night and day variants of the divider
                            // grey, depending on the current night-mode state of the context.
                            val color = ThemeColors.dividerGrey
                            MapHelper.setTintColor(this,
                                (if (DisplayHelpers.isNightMode(context)) color.nightColor() else color.dayColor()).color
                            )
                        }

                        // View network name
                        binding.textViewDisruptionsNetworkName.run {
                            // The name is looked up by network ID and falls back to `defaultName`.
                            // Both are null-tolerant here because `network` itself may be null.
                            if (expanded) {
                                typeface = activity.getTypeface(
                                    context,
                                    FontFamily.ALPHANUMERIC,
                                    FontWeight.SEMI_BOLD
                                )
                                text = activity.getNetworkName(
                                    context,
                                    network?.id.orEmpty(),
                                    network?.defaultName
                                )
                                setTextColor(
                                    ThemeColors.resolveOnSurface(context).color
                                )
                                show()
                            } else {
                                hide()
                            }
                        }

                        // Change network name divider color
                        binding.viewHolderDisruptionNetworkDivider.run {
                            // The divider under the network name follows the same `expanded` rule
                            // as the name, so the two never show apart.
                            if (expanded) {
                                setBackgroundColor(
                                    ThemeColors.resolveLightOutline(context).color
                                )
                                show()
                            } else {
                                hide()
                            }
                        }

                        // View state icon
                        binding.imageViewHolderDisruptionIcon.run {
                            // The severity icon and the severity text below both take their color
                            // from `getStatusColor`, so they always match for a given level.
                            setImageDrawable(
                                DisplayHelpers.disruptionLevelIcon(context, severity) as Drawable
                            )
                            MapHelper.setTintColor(this, activity.getStatusColor(context, severity))
                        }

                        // View state message
                        binding.textViewHolderDisruptionSeverity.run {
                            typeface = activity.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.BOLD)
                            text = DisplayHelpers.disruptionLevelName(context, severity)
                            setTextColor(activity.getStatusColor(context, severity))
                        }

                        // View disruption title
                        binding.textViewHolderDisruptionTitle.run {
                            this.typeface = activity.getTypeface(
                                context,
                                FontFamily.ALPHANUMERIC,
                                FontWeight.SEMI_BOLD
                            )
                            this.text = title
                            this.setTextColor(
                                ThemeColors.resolveOnSurface(context).color
                            )
                        }

                        // View application period
                        binding.frameLayoutHolderDisruptionDate.run {
                            // When the application-period feature is off, the whole date frame is
                            // hidden and neither date text is set. A recycled row may then keep
                            // old text inside the hidden frame.
                            if (activity.features.applicationPeriods) {
                                binding.textViewHolderDisruptionDateStart.run {
                                    this.typeface = activity.getTypeface(
                                        context,
                                        FontFamily.ALPHANUMERIC,
                                        FontWeight.REGULAR
                                    )
                                    this.setTextColor(
                                        ThemeColors.resolveIconGrey(context).color
                                    )

                                    // The short date pattern comes from the resources, so the
                                    // format follows the current locale configuration.
                                    val startText = DateTimeFormat.forPattern(DateFormats.getShortDatePattern(resources)).print(startDate)

                                    // The text is built as label, space, date. For example, a
                                    // 5-character label and an 8-character date give a
                                    // 14-character string with the date at indexes 6 to 14.
                                    val text = String.format(
                                        "%s %s",
                                        context.getString(
                                            R.string.start_date
                                        ),
                                        startText
                                    )

                                    // Both spans cover only the date part, found by `indexOf`.
                                    // They land on the first place where the date text appears, so
                                    // the label stays plain and the date is bold.
                                    val startDateSpannable = SpannableString(text).apply {
                                        val startColor = ForegroundColorSpan(
                                            ThemeColors.resolveIconGrey(context).color
                                        )

                                        // Flag 0 is passed for the color span, while the bold span
                                        // uses `SPAN_INCLUSIVE_INCLUSIVE`. These flags only matter
                                        // if the text is later edited at the span edges.
                                        setSpan(
                                            startColor,
                                            indexOf(startText),
                                            indexOf(startText) + startText.length,
                                            0
                                        )

                                        val startBoldStyle = StyleSpan(Typeface.BOLD)

                                        setSpan(
                                            startBoldStyle,
                                            indexOf(startText),
                                            indexOf(startText) + startText.length,
                                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                        )
                                    }

                                    setText(startDateSpannable)
                                }

                                binding.textViewHolderDisruptionDateEnd.run {
                                    this.typeface = activity.getTypeface(
                                        context,
                                        FontFamily.ALPHANUMERIC,
                                        FontWeight.REGULAR
                                    )
                                    this.setTextColor(
                                        ThemeColors.resolveIconGrey(context).color
                                    )

                                    // A null end date is replaced by the until-further-notice
                                    // string, and that string is then styled like a date. For
                                    // example, with a 3-character label the span starts at index
                                    // 4.
                                    val endText = if (endDate != null) {
                                        DateTimeFormat.forPattern(DateFormats.getShortDatePattern(context.resources)).print(endDate)
                                    } else {
                                        context.getString(
                                            R.string.until_further_notice
                                        )
                                    }

                                    val text = String.format(
                                        "%s %s",
                                        context.getString(
                                            R.string.end_date
                                        ),
                                        endText
                                    )

                                    // Same span layout as the start text. Color and bold cover
                                    // only `endText`, located by its first occurrence.
                                    val endDateSpannable = SpannableString(text).apply {
                                        val endColor = ForegroundColorSpan(
                                            ThemeColors.resolveIconGrey(context).color
                                        )

                                        setSpan(
                                            endColor,
                                            indexOf(endText),
                                            indexOf(endText) + endText.length,
                                            0
                                        )

                                        val endBoldStyle = StyleSpan(Typeface.BOLD)

                                        setSpan(
                                            endBoldStyle,
                                            indexOf(endText),
                                            indexOf(endText) + endText.length,
                                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                        )
                                    }

                                    setText(endDateSpannable)
                                }

                                // The frame becomes visible only after both texts are set, so it
                                // never shows with unbound dates from this bind.
                                show()
                            } else {
                                hide()
                            }
                        }

                        // View single application period
                        binding.linearLayoutHolderDisruptionDate.run {
                            // The inline date row shows only for a single period. For several
                            // periods the span from the first start to the last end would not
                            // match any one period.
                            if (activity.features.applicationPeriods &&
                                periods.size == 1
                            ) {
                                show()
                            } else {
                                hide()
                            }
                        }

                        // View all application periods
                        binding.recyclerViewHolderDisruptionDate.run {
                            // Both outcomes hide the period list, so at present the multi-period
                            // list never shows.
                            if (activity.features.applicationPeriods &&
                                periods.size > 1
                            ) {
                                // The periods list is RoadmapAdapter's kind 3 (journey), not in
                                // the build yet, so the list stays hidden.
                                hide()
                            } else {
                                hide()
                            }
                        }

                        // View message
                        binding.textViewHolderDisruptionMessage.run {
                            this.typeface = activity.getTypeface(
                                context,
                                FontFamily.ALPHANUMERIC,
                                FontWeight.REGULAR
                            )
                            this.text = message
                            this.setTextColor(
                                ThemeColors.resolveOnSurface(context).color
                            )
                            // `LinkMovementMethod` makes links in the message clickable. It only
                            // acts on link spans that are already in the text.
                            this.movementMethod = LinkMovementMethod.getInstance()
                        }
                    }

                    // Network view holder
                    is NetworkViewHolder -> {
                        // Header rows require their `DisruptionModel` to carry a non-null
                        // `NetworkModel`. The `as` cast throws otherwise.
                        val network = (items[baseHolder.bindingAdapterPosition] as DisruptionModel).network as NetworkModel
                        val binding: TrafficHeaderBinding = baseHolder.binding

                        // View image icon
                        binding.iconView.run {
                            // The header icon is hidden on every bind, so the header shows only
                            // the network name.
                            hide()
                        }

                        // View label
                        binding.labelView.run {
                            // Unlike the disruption card, the header passes the network ID and
                            // default name directly, with no empty-ID fallback.
                            val activity = TrafficSdk.getInstance().configuration
                            typeface = activity.getTypeface(
                                context,
                                FontFamily.ALPHANUMERIC,
                                FontWeight.SEMI_BOLD
                            )
                            text = activity.getNetworkName(
                                context,
                                network.id,
                                network.defaultName
                            )
                        }
                    }
                }
            }
            else -> {
                // Every non-zero `kind` makes only `NextDeparturesViewHolder`, so this cast
                // matches what `onCreateViewHolder` returns.
                val dateViewHolder = holder as NextDeparturesViewHolder
                // Each element in this mode must be a `NextDeparturesModel`. The cast fails on any
                // other element.
                val item = items[dateViewHolder.bindingAdapterPosition] as NextDeparturesModel
                val departures = item.passages
                val realTime = item.isRealTime
                val binding: LandadorScheduleHolderFavoriteNextDepartureBinding = dateViewHolder.binding

                val context = binding.rootLayout.context
                val time = item.currentDateTime
                val direction = item.direction

                // One call returns both the visible departure text and its accessible description,
                // so the two stay consistent.
                val (text, contentDescription) = DisplayHelpers.nextDeparturesText(
                    context, time, departures, direction, 8
                )
                // The description goes on the whole row rather than on the subtitle, so screen
                // readers announce the row as one unit.
                dateViewHolder.itemView.contentDescription = contentDescription

                // The holder's `bookmarks` is cast to `ScheduleConfiguration`, which must hold for
                // every holder or binding throws. It supplies the typefaces used below.
                val activity = dateViewHolder.bookmarks as ScheduleConfiguration

                // View title
                binding.titleView.run {
                    typeface = activity.loadTypeface(
                        context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR
                    )
                    setText(direction)
                    // `expanded` sets the direction title size: 15sp when true and 14sp when
                    // false.
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, if (expanded) 15f else 14f
                    )
                }

                // View real time
                binding.iconView.run {
                    // Real-time rows get a blinking, tinted icon. Other rows clear the animation
                    // before hiding, so a recycled view does not keep blinking.
                    if (realTime) {
                        startAnimation(AnimationUtils.loadAnimation(context, R.anim.landador_real_time_blink))
                        setTintColor(ContextCompat.getColor(context, R.color.landador_real_time))
                        show()
                    } else {
                        // Clearing must come before hiding. A hidden view with an animation still
                        // attached would resume blinking when it is shown again.
                        clearAnimation()
                        hide()
                    }
                }

                // View subtitle
                binding.subtitleView.run {
                    if (departures.isNotEmpty()) {
                        // The start padding is 32dp when the real-time icon is visible and 12dp
                        // when it is hidden. Only the start padding changes, and the other sides
                        // keep their values.
                        updatePaddingRelative(
                            start = if (realTime) dpToPx(32) else dpToPx(12),
                        )

                        // Departure times use the numeric font family, while the direction title
                        // uses the alphanumeric one.
                        typeface = activity.loadTypeface(
                            context, FontFamily.NUMERIC, FontWeight.REGULAR
                        )

                        setText(text)
                        show()
                    } else {
                        hide()
                    }
                }

                // View value
                binding.valueView.run {
                    // The value view and the subtitle are exact opposites: an empty departure list
                    // shows the value view and hides the subtitle, and a non-empty list does the
                    // reverse. This view gets only its typeface here, so its text must come from
                    // the layout.
                    if (departures.isEmpty()) {
                        typeface = activity.loadTypeface(
                            context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD
                        )
                        show()
                    } else {
                        hide()
                    }
                }
            }
        }
    }
}
