/*
 * Binds one walking leg of a journey to a page of a ViewPager2 guidance pager. bind sizes the
 * title area to the pager, styles the page indicator and fills a header with a walk-to label and
 * the leg duration. It then inflates one card per turn-by-turn instruction, styles the highlighted
 * card and scrolls it into view, and sets the arrive-at label and time. bind finishes by calling
 * bindArrivalDepartures, which shows next departures for a connecting public transport line. All
 * views come from binding, and fonts and colours come from journeyConfig and identifier on the
 * base holder. bindArrivalDepartures must run after the arrival row is set, because it can replace
 * that row's content description.
 */
package app.journey.card

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.viewpager2.widget.ViewPager2
import androidx.core.view.doOnLayout
import views.hide
import views.setBackgroundTint
import views.show
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.material.card.MaterialCardView
import com.garlato.landador.sdk.engine.design.component.CircleIndicator
import com.valratix.mobi.R
import app.util.dpToPx
import app.callback.formatDate
import app.journey.model.Direction
import app.journey.model.WalkingGuidanceItemModel
import transport.TransportMode
import app.guidance.MapEventHandler
import app.common.getTimePattern
import app.map.marker.HdMapMarkerController
import tint.setTintColor
import app.mapview.startBlinking
import app.ui2.TypefaceSpan
import fonts.FontFamily
import fonts.FontWeight

/**
 * binding.root is passed to the base holder as the item view, and bind also scrolls it with
 * smoothScrollTo to reveal the highlighted step.
 */
internal class GuidanceWalkingStepViewHolder(
    val binding: HdMapMarkerController
) : GuidanceViewHolder(binding.root) {
    /**
     * Rebuilds every part of the card from item on each call, so a recycled holder keeps no rows
     * or indicator children from an earlier page. guidancePosition is zero-based and is shown to
     * accessibility users as a one-based step number.
     */
    fun bind(
        item: WalkingGuidanceItemModel,
        viewPager2: ViewPager2,
        guidancePosition: Int,
        updateMap: MapEventHandler
    ) {
        val arrivalTime = item.arrivalTime
        // Held in a local val so that the null check in the instructions step smart-casts it to
        // non-null for the property reads that follow.
        val connectionLine = item.publicTransportConnectionLine

        // Both spans fall back to Typeface.DEFAULT when journeyConfig has no font for the family
        // and weight. The same two span objects are passed to every setSpan call in this method.
        val regularFont = TypefaceSpan(
            journeyConfig.getFont(
                binding.root.context,
                FontFamily.ALPHANUMERIC,
                FontWeight.REGULAR
            ) ?: Typeface.DEFAULT
        )
        val boldFont = TypefaceSpan(
            journeyConfig.getFont(
                binding.root.context,
                FontFamily.ALPHANUMERIC,
                FontWeight.SEMI_BOLD
            ) ?: Typeface.DEFAULT
        )

        // Waits for layout, then sets the title layout's height to the pager's measured height,
        // which is only known once the pager has been laid out.
        with(binding.guidanceCardHolderGuidanceTitleLayout) {
            doOnLayout {
                updateLayoutParams {
                    height = viewPager2.height
                }
            }
        }

        with(binding.guidanceCardHolderGuidanceTitleIndicator) {
            // Cleared before CircleIndicator.setViewPager so a recycled holder starts from an
            // empty container. The loop below then adjusts whatever children that call leaves.
            removeAllViews()
            CircleIndicator.setViewPager(this, viewPager2, identifier.colors.primaryColor)
            doOnLayout {
                var top: Int
                var bottom: Int
                // The child whose index equals this holder's bindingAdapterPosition gets a top
                // margin of 150 and a bottom margin of 50, and every other child gets 100 and 100.
                // Each child's margins still add up to 200, so the current dot sits 50 pixels
                // higher than the rest without changing the row height.
                for (i in 0 until childCount) {
                    top = if (i == bindingAdapterPosition) {
                        150
                    } else {
                        100
                    }
                    bottom = if (i == bindingAdapterPosition) {
                        50
                    } else {
                        100
                    }
                    getChildAt(i).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = top
                        bottomMargin = bottom
                    }
                }
            }
            // Reads as step N of M, for example guidancePosition 2 in a pager of 6 items gives 3
            // and 6. The cast requires the pager's adapter to be a GuidancePagerAdapter and throws
            // ClassCastException for any other adapter.
            contentDescription =
                context.getString(
                    R.string.accessibility_journey_guidance_card_step,
                    guidancePosition + 1,
                    (viewPager2.adapter as GuidancePagerAdapter).items.size
                )
        }

        // The duration of the whole leg, computed once and used both as the visible duration text
        // and inside the row's content description. The row builder further down declares its own
        // stepDuration for each instruction, which shadows this one inside that lambda.
        val stepDuration = DisplayHelpers.durationText(
            binding.root.context,
            item.duration,
            28
        )

        with(binding.guidanceCardHolderGuidanceWalkingStepArrival) {
            typeface = journeyConfig.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)

            // The header row shows the walk-to form of the label. The arrival row below uses the
            // same helper with isArrival = true.
            setStepLabel(regularFont, boldFont, item, isArrival = false)

            // A connection phrase is built only when both the connection mode and the connection
            // line are present. Otherwise it is an empty string, so the description's third
            // argument adds nothing.
            val stepInstructions = if (item.publicTransportConnectionMode != null && connectionLine != null) {
                val toVerb = context.getString(R.string.to_verb)
                // When the configured name for the commercial mode is blank, the name from DisplayHelpers.modeLabel
                // with the physical mode id is used instead.
                val lineName = journeyConfig.getModeName(connectionLine.commercialModeId).ifBlank {
                    DisplayHelpers.modeLabel(context, connectionLine.physicalModeId)
                }
                val lineLabel = context.getString(
                    R.string.accessibility_journey_guidance_card_walking_step_take_line,
                    DisplayHelpers.spokenLineLabel(
                        context,
                        item.publicTransportConnectionMode,
                        lineName
                    )
                )
                // Joins the to-verb and the take-line phrase with a single space.
                // bindArrivalDepartures builds the same phrase with R.string.and in place of the
                // to-verb.
                String.format("%s %s", toVerb, lineLabel)
            } else {
                ""
            }

            // The spoken text for the header combines the destination name, the leg duration and
            // the optional connection phrase.
            contentDescription = context.getString(
                R.string.accessibility_journey_guidance_card_walking_step_instruction,
                item.arrival,
                stepDuration,
                stepInstructions
            )
        }

        with(binding.guidanceCardHolderGuidanceWalkingStepArrivalDuration) {
            setTextColor(identifier.colors.primaryColor)
            typeface = journeyConfig.getFont(context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
            text = stepDuration
        }

        with(binding.guidanceCardHolderGuidanceWalkingStepContainer) {
            removeAllViews()
            // Stays -1 when no step is highlighted. If several steps are flagged, the last flagged
            // index is kept because each one overwrites it.
            var highlightedPosition = -1
            item.guidances.forEachIndexed { i, step ->
                val isHighlighted = step.isHighlighted
                val direction = step.direction
                if (isHighlighted) highlightedPosition = i
                // The layout is inflated with a null parent, so the root's layout_* attributes are
                // not applied. addView then gives the row the container's default layout params.
                LayoutInflater.from(context).inflate(
                    R.layout.landador_journey_holder_guidance_walking_step,
                    null,
                    false
                ).let { root ->
                    with(root) {
                        // Each required child is looked up by id, and the lookup throws
                        // NullPointerException naming the missing resource if the row layout lacks
                        // it.
                        val iconView = findViewById<ImageView>(R.id.image_view_holder_guidance_walking_step_icon)
                            ?: throw NullPointerException(
                                "Missing required view with ID: " +
                                    resources.getResourceName(R.id.image_view_holder_guidance_walking_step_icon)
                            )
                        val titleLabel = findViewById<TextView>(R.id.text_view_holder_guidance_walking_step)
                            ?: throw NullPointerException(
                                "Missing required view with ID: " +
                                    resources.getResourceName(R.id.text_view_holder_guidance_walking_step)
                            )
                        val durationLabel = findViewById<TextView>(R.id.text_view_holder_guidance_walking_step_duration)
                            ?: throw NullPointerException(
                                "Missing required view with ID: " +
                                    resources.getResourceName(R.id.text_view_holder_guidance_walking_step_duration)
                            )
                        // The inflated root must be a MaterialCardView, because the highlight
                        // styling below uses card-only properties.
                        val card = (this as MaterialCardView)

                        with(iconView) {
                            // Picks one drawable per direction. Because this when is an argument
                            // expression, it must cover every Direction value.
                            setImageResource(
                                when (direction) {
                                    Direction.STRAIGHT -> R.drawable.landador_journey_ic_guidance_straight
                                    Direction.LEFT -> R.drawable.landador_journey_ic_guidance_left
                                    Direction.RIGHT -> R.drawable.landador_journey_ic_guidance_right
                                    Direction.SLIGHT_LEFT -> R.drawable.landador_journey_ic_guidance_slight_left
                                    Direction.SLIGHT_RIGHT -> R.drawable.landador_journey_ic_guidance_slight_right
                                    Direction.U_LEFT -> R.drawable.landador_journey_ic_guidance_u_left
                                    Direction.U_RIGHT -> R.drawable.landador_journey_ic_guidance_u_right
                                }
                            )
                        }
                        // Despite the name, this is the step's meters value, passed as the format
                        // argument to R.string.for_meter or R.string.in_meter.
                        val stepInstruction = step.meters
                        val streetName = step.name
                        val stepLabel = SpannableStringBuilder()
                        // The label is built from three appended pieces: a verb phrase in the
                        // regular span, " " plus the street name in the bold span, and " " plus
                        // the distance phrase in the bold span. A blank street name selects the
                        // verb variant without a street. For example, LEFT with street "Main" and
                        // 40 meters appends turn_left_on, then " Main", then " " + in_meter(40).
                        when (direction) {
                            // Going straight uses R.string.for_meter for the distance, while both
                            // turn branches use R.string.in_meter.
                            Direction.STRAIGHT -> {
                                val spannable = SpannableString(
                                    context.getString(
                                        if (streetName.isBlank()) {
                                            R.string.carry_straight_on
                                        } else {
                                            R.string.continue_on
                                        }
                                    )
                                )
                                    .apply {
                                        setSpan(
                                            regularFont, 0, length, 0
                                        )
                                    }
                                stepLabel.append(spannable)
                                SpannableString(" $streetName")
                                    .apply {
                                        setSpan(
                                            boldFont,
                                            0,
                                            length,
                                            0
                                        )
                                    }
                                    .let { stepLabel.append(it) }
                                SpannableString(
                                    " " + context.getString(
                                        R.string.for_meter,
                                        stepInstruction,
                                    )
                                )
                                    .apply {
                                        setSpan(
                                            boldFont, 0, length, 0
                                        )
                                    }
                                    .let { stepLabel.append(it) }
                            }

                            // Left, slight left and U-turn left produce the same text, so these
                            // turns differ only in their icon.
                            Direction.LEFT, Direction.SLIGHT_LEFT, Direction.U_LEFT -> {
                                SpannableString(
                                    context.getString(
                                        if (streetName.isBlank()) {
                                            R.string.turn_left
                                        } else {
                                            R.string.turn_left_on
                                        }
                                    )
                                )
                                    .apply {
                                        setSpan(
                                            regularFont, 0, length, 0
                                        )
                                    }
                                    .let { stepLabel.append(it) }
                                SpannableString(" $streetName")
                                    .apply {
                                        setSpan(
                                            boldFont,
                                            0,
                                            length,
                                            0
                                        )
                                    }
                                    .let { stepLabel.append(it) }
                                SpannableString(
                                    " " + context.getString(
                                        R.string.in_meter,
                                        stepInstruction,
                                    )
                                )
                                    .apply {
                                        setSpan(
                                            boldFont, 0, length, 0
                                        )
                                    }
                                    .let { stepLabel.append(it) }
                            }

                            // Mirrors the left branch with the right-turn strings. Again, only the
                            // icon tells the three variants apart.
                            Direction.RIGHT, Direction.SLIGHT_RIGHT, Direction.U_RIGHT -> {
                                SpannableString(
                                    context.getString(
                                        if (streetName.isBlank()) {
                                            R.string.turn_right
                                        } else {
                                            R.string.turn_right_on
                                        }
                                    )
                                )
                                    .apply {
                                        setSpan(
                                            regularFont, 0, length, 0
                                        )
                                    }
                                    .let { stepLabel.append(it) }
                                SpannableString(" $streetName")
                                    .apply {
                                        setSpan(
                                            boldFont,
                                            0,
                                            length,
                                            0
                                        )
                                    }
                                    .let { stepLabel.append(it) }
                                SpannableString(
                                    " " + context.getString(
                                        R.string.in_meter,
                                        stepInstruction,
                                    )
                                )
                                    .apply {
                                        setSpan(
                                            boldFont, 0, length, 0
                                        )
                                    }
                                    .let { stepLabel.append(it) }
                            }
                        }
                        // The duration of this instruction only, which shadows the leg-level
                        // stepDuration inside this lambda.
                        val stepDuration = DisplayHelpers.durationText(
                            context,
                            step.duration,
                            30
                        )

                        with(titleLabel) {
                            typeface = journeyConfig.getFont(
                                context,
                                FontFamily.ALPHANUMERIC,
                                FontWeight.REGULAR
                            )
                            text = stepLabel
                        }

                        with(durationLabel) {
                            typeface = journeyConfig.getFont(
                                context,
                                FontFamily.NUMERIC,
                                FontWeight.REGULAR
                            )
                            text = stepDuration
                        }

                        // A highlighted row gets a white background, elevation 4, 16 dp corners
                        // and a 1.05 scale. Any other row gets the f6 background, no elevation,
                        // square corners and scale 1.0. A newly inflated view starts at scale 1.0,
                        // so only highlighted rows visibly animate, over 100 ms.
                        val elevation = if (isHighlighted) 4f else 0f
                        val cornerRadius = if (isHighlighted) 16f else 0f
                        val backgroundColor = if (isHighlighted) android.R.color.white else R.color.landador_background_white_f6
                        val scale = if (isHighlighted) 1.05f else 1.0f

                        card.setBackgroundTint(context.getColor(backgroundColor))
                        card.animate()
                            .scaleX(scale)
                            .scaleY(scale)
                            .setDuration(100L)
                            .start()
                        card.cardElevation = elevation
                        // Sets all four corners to the same size, converted from dp through
                        // dpToPx, so highlighted rows turn rounded and other rows keep 0 px
                        // corners.
                        card.shapeAppearanceModel = card.shapeAppearanceModel
                            .toBuilder()
                            .setBottomLeftCornerSize(cornerRadius.dpToPx().toFloat())
                            .setBottomRightCornerSize(cornerRadius.dpToPx().toFloat())
                            .setTopLeftCornerSize(cornerRadius.dpToPx().toFloat())
                            .setTopRightCornerSize(cornerRadius.dpToPx().toFloat())
                            .build()
                        // The string template calls toString on the builder, so the spoken text
                        // drops the spans and reads the plain label followed by the duration
                        // phrase.
                        contentDescription =
                            "$stepLabel ${
                                context.getString(
                                    R.string.accessibility_journey_roadmap_generic_step_duration,
                                    stepDuration
                                )
                            }"
                        // The tag stores the row's index in item.guidances.
                        tag = i
                    }
                    // Rows are added in list order, so child index i matches guidance index i,
                    // which the scroll step below relies on.
                    addView(root)
                }
            }
            // Deferred until the container is laid out, because a child's top is only valid after
            // layout. The scroll moves binding.root vertically to that row's top offset.
            doOnLayout {
                // Bring the highlighted step into view
                if (highlightedPosition > -1) {
                    val itemView = getChildAt(highlightedPosition)
                    binding.root.smoothScrollTo(0, itemView.top)
                }
            }
        }

        // The departure view receives the arrive-at form of the label.
        with(binding.guidanceCardHolderGuidanceWalkingStepDeparture) {
            typeface = journeyConfig.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)

            setStepLabel(regularFont, boldFont, item, isArrival = true)

            // Description with the arrival time and an empty connection argument.
            // bindArrivalDepartures replaces it when departures with passages are available.
            contentDescription = context.getString(
                R.string.accessibility_journey_guidance_card_walking_step_instruction_arrival,
                item.arrival,
                formatDate(
                    context.resources.getTimePattern(),
                    arrivalTime
                ),
                ""
            )
        }

        // Shows the same arrival time as the description above, formatted with the resources' time
        // pattern, in the primary colour.
        with(binding.guidanceCardHolderGuidanceWalkingStepDepartureTime) {
            setTextColor(identifier.colors.primaryColor)
            typeface = journeyConfig.getFont(context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
            text =
                formatDate(
                    binding
                        .root
                        .context
                        .resources
                        .getTimePattern(),
                    arrivalTime
                )
        }

        // Must stay last, because it may overwrite the departure view's content description set
        // just above.
        bindArrivalDepartures(item)
    }

    /**
     * Chooses one of four states. The section is hidden without planning info or a connection mode
     * and line. Otherwise it shows a loading indicator while departures are null, a placeholder
     * when there are no passages, and the departures card with a label otherwise.
     */
    fun bindArrivalDepartures(item: WalkingGuidanceItemModel) {
        // Arrival departure
        val connectionLine = item.publicTransportConnectionLine
        // All three conditions are required, and the mode and line checks repeat the ones bind
        // uses for the connection phrase.
        if (journeyConfig.hasPlanningInfo()
            && item.publicTransportConnectionMode != null
            && connectionLine != null
        ) {
            with(binding) {
                // The section becomes visible before the departures state is known, so the
                // loading, placeholder and card views below decide what it shows.
                arrivalDeparture.show()
                (item.publicTransportConnectionDepartures)?.let { departures ->
                    if (departures.passages.isNotEmpty()) {
                        (DisplayHelpers.nextDeparturesText(
                            binding.root.context,
                            departures.requestDateTime,
                            departures.passages,
                            null,
                            12
                        )).let { departureFormat ->
                            val label = departureFormat.first
                            // The pair from DisplayHelpers.nextDeparturesText is split: the first
                            // value becomes the visible label and the second is used only in the
                            // spoken description.
                            val departuresDescription = departureFormat.second
                            with(hdJourneyGuidanceWalkingNextDeparturesDateRealtimeIcon) {
                                // The realtime icon is shown, tinted and set blinking only for
                                // real-time departures, and hidden otherwise so a recycled holder
                                // does not keep it.
                                if (departures.isRealTime) {
                                    show()
                                    setTintColor(identifier.colors.primaryColor)
                                    startBlinking()
                                } else {
                                    hide()
                                }
                            }
                            with(hdJourneyGuidanceWalkingNextDeparturesDate) {
                                typeface =
                                    journeyConfig.getFont(
                                        context,
                                        FontFamily.NUMERIC,
                                        FontWeight.REGULAR
                                    )
                                text = label
                            }
                            with(guidanceCardHolderGuidanceWalkingStepDeparture) {
                                // Only the first configured locale counts. If it is French, the
                                // time uses the 24-hour "HH:mm"
                                // pattern, otherwise the 12-hour "h:mm" pattern. For example,
                                // 14:05 gives "14:05" or "2:05".
                                val timeFormatter = binding.root.context.resources.getTimePattern()
                                // Recomputes the same formatted arrival time that bind computed,
                                // because this method can also be called on its own.
                                val time =
                                    formatDate(
                                        timeFormatter,
                                        item.arrivalTime
                                    )
                                // Here the connection phrase starts with R.string.and rather than
                                // the to-verb, because it follows the arrival clause in the
                                // sentence.
                                val equalLabel = context.getString(R.string.and)
                                // Same name fallback as in bind: a blank mode name falls back to
                                // DisplayHelpers.modeLabel with the physical mode id.
                                val lineName = journeyConfig.getModeName(connectionLine.commercialModeId).ifBlank {
                                    DisplayHelpers.modeLabel(context, connectionLine.physicalModeId)
                                }
                                val lineLabel = context.getString(
                                    R.string.accessibility_journey_guidance_card_walking_step_take_line,
                                    DisplayHelpers.spokenLineLabel(
                                        context,
                                        item.publicTransportConnectionMode,
                                        lineName
                                    )
                                )
                                // Joins the conjunction and the take-line phrase with one space,
                                // in the same way as the header phrase in bind.
                                val connectionLabel = String.format(
                                    "%s %s",
                                    equalLabel,
                                    lineLabel
                                )
                                // Replaces the description set in bind. It adds the connecting
                                // line and the next-departures summary from DisplayHelpers.nextDeparturesText's second
                                // value.
                                contentDescription =
                                    "${
                                        context.getString(
                                            R.string.accessibility_journey_guidance_card_walking_step_instruction_arrival,
                                            item.arrival,
                                            time,
                                            connectionLabel
                                        )
                                    } ${
                                        context.getString(
                                            R.string.accessibility_journey_guidance_connection_next_departures,
                                            departuresDescription
                                        )
                                    }"

                                // Exactly one of the card, the loading indicator and the
                                // placeholder is shown in each branch. Here the card is shown and
                                // the other two are hidden.
                                with(hdJourneyGuidanceArrivalTimePoiCard) {
                                    show()
                                    hdJourneyGuidanceWalkingNextDeparturesLoading.hide()
                                    hdJourneyGuidanceWalkingNextDeparturesPlaceholder.hide()
                                }
                            }
                        }
                    } else {
                        // Departures exist but have no passages, so the placeholder is shown
                        // instead of the card.
                        with(binding) {
                            hdJourneyGuidanceArrivalTimePoiCard.hide()
                            hdJourneyGuidanceWalkingNextDeparturesLoading.hide()
                            hdJourneyGuidanceWalkingNextDeparturesPlaceholder.show()
                        }
                    }
                } ?: run {
                    // Departures are still null, so the loading indicator is shown and the card
                    // and placeholder are hidden.
                    with(binding) {
                        hdJourneyGuidanceArrivalTimePoiCard.hide()
                        hdJourneyGuidanceWalkingNextDeparturesLoading.show()
                        hdJourneyGuidanceWalkingNextDeparturesPlaceholder.hide()
                    }
                }
            }
        } else {
            // Hides the whole section, including any state left from a previously bound item.
            binding.arrivalDeparture.hide()
        }
    }

    /**
     * Holds setStepLabel as a TextView extension. Because it sits in the companion, bind calls it
     * on its text views without a qualifier.
     */
    companion object {
        /**
         * Sets the row text to a walk-to label, or an arrive-at label when isArrival is true. With
         * a connection mode and line, the text comes from DisplayHelpers.titleWithLine and the fonts are not used.
         * Otherwise it is the verb in the regular span followed by " " plus the arrival name in
         * the bold span.
         */
        fun TextView.setStepLabel(
            regularFont: TypefaceSpan,
            boldFont: TypefaceSpan,
            item: WalkingGuidanceItemModel,
            isArrival: Boolean,
        ) = if (item.publicTransportConnectionMode != null && item.publicTransportConnectionLine != null) {
            // Both branches pick the label resource in the same way. Only the way the final text
            // is built differs.
            val labelRes =
                if (isArrival) {
                    R.string.arrive_at
                } else {
                    R.string.walk_to
                }
            // Passes the TextView's lineHeight to DisplayHelpers.titleWithLine, and the value it
            // returns becomes the view's text through the trailing let.
            DisplayHelpers.titleWithLine(
                context,
                context.getString(labelRes),
                item.arrival,
                item.publicTransportConnectionMode,
                item.publicTransportConnectionLine,
                lineHeight
            )
        } else {
            val labelRes =
                if (isArrival) {
                    R.string.arrive_at
                } else {
                    R.string.walk_to
                }
            // Builds the label from two appended pieces, the verb with the regular span and " "
            // plus the arrival name with the bold span. For example, isArrival = true with arrival
            // "Central" gives arrive_at followed by " Central".
            SpannableStringBuilder().also { label ->
                SpannableString(context.getString(labelRes))
                    .apply {
                        setSpan(
                            regularFont,
                            0,
                            length,
                            0
                        )
                    }
                    .let { label.append(it) }
                SpannableString(" ${item.arrival}")
                    .apply {
                        setSpan(
                            boldFont,
                            0,
                            length,
                            0
                        )
                    }
                    .let { label.append(it) }
            }
        }.let { label ->
            text = label
        }
    }
}
