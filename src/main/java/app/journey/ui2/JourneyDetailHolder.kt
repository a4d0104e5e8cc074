/*
 * Fills one public transport step of a journey roadmap from a PublicTransportRoadmapItemModel,
 * setting the fonts, colors, icons and visibility of each part of the row. The single bind method
 * works down the layout in this order: line header, blocking disruptions, waiting and next
 * departures, departure, in-between stops, arrival, on-demand reservations, other disruptions,
 * notes, and last the accessibility text for the whole row. The expand state of stations,
 * disruptions and notes is stored on the model item. Clicks flip those flags and hand control to
 * switchHandler or RoadmapToggleListener instead of changing the lists here. Most optional blocks
 * are set to shown or hidden in both branches, so binding the holder again for another item leaves
 * little from the earlier one.
 */
package app.journey.ui2

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.View
import app.ui.color.UiColor
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import com.valratix.mobi.databinding.LandadorJourneyHolderRoadmapPublicTransportBinding
import app.callback.formatDate
import app.callback.isSameHourMinute
import app.callback.minutesBetween
import dimension.VisibilityAction
import app.util.dpToPx
import extensions.isNotNullOrEmpty
import fonts.FontFamily
import fonts.FontWeight
import app.common.DateFormats
import tint.setTintColor
import app.journey.ui.RoadmapAdapter
import app.journey.model.PublicTransportRoadmapItemModel
import app.journey.config.JourneyRouteState
import app.journey.config.RoadmapItem
import landador.io.AnalyticsAction
import landador.io.ElementType
import tint.setDrawableTint
import views.hide
import views.setBackgroundTint
import ui.setCompoundDrawables
import ui.setExpanded
import views.show
import ui.updateMarginEnd

/**
 * Wraps the generated public transport roadmap binding. bind reads display settings from
 * journeyModel, journeyNetwork and journeyConfig alongside the item itself.
 */
class JourneyDetailHolder(val binding: LandadorJourneyHolderRoadmapPublicTransportBinding) :
    BaseViewHolder(binding.root) {

    /**
     * clickHandler receives the model of a tapped next-departure entry. switchHandler takes no
     * arguments and is called after the item's areStationsVisible flag has been flipped.
     */
    fun bind(
        result: PublicTransportRoadmapItemModel,
        clickHandler: (Any?) -> Any?,
        switchHandler: () -> Any?
    ) {
        val disruptions = result.disruptions
        val direction = result.direction
        val departureTime = result.departureTime
        val highestDisruption = result.disruptionLevel
        val baseDeparture = result.baseDepartureTime
        val mode = result.mode
        val line = result.line
        val lineCode = line.code
        val commercialMode = line.commercialModeId
        val lineColor = line.color
        // A line color of -1 marks a line without its own color. That case gets the fixed #2F2F2F,
        // which then drives the container stroke, waiting badge, stop ripples and departure tint.
        val lineColorFinal: Int = if (lineColor == -1) {
            UiColor("#2F2F2F").color
        } else {
            lineColor
        }
        // Turns the int back into an eight-digit ARGB hex string so UiColor can parse it and
        // supply contrastTextColor. For example, 0xFF0055A4 becomes "#FF0055A4".
        val lineColorUi = UiColor(String.format("#%08X", lineColorFinal))
        val features = journeyModel.features

        // realtime label
        val showRealTime = features.showRealtimeDelays
        // Stays 0 when realtime delays are off or no base departure exists, which keeps dateLabel
        // hidden below.
        var realTimeDiff = 0
        if (showRealTime && baseDeparture != null) {
            realTimeDiff = (baseDeparture.minutesBetween(departureTime))
        }
        binding.dateLabel.apply {
            // Only a positive minute difference shows the label. A zero or negative result from
            // minutesBetween hides it.
            if (realTimeDiff > 0) {
                typeface = journeyModel.getFont(
                    context,
                    FontFamily.ALPHANUMERIC,
                    FontWeight.SEMI_BOLD
                )
                show()
            } else {
                hide()
            }
        }

        binding.favorite.apply {
            val defaultModeIcon = DisplayHelpers.transportModeIcon(modeIcon.context, mode)
            val customModeIcon = journeyModel.getModeIcon(modeIcon.context, commercialMode)
            // The custom commercial-mode icon is used only when mode resources are configured and
            // getModeIcon returned one. Otherwise the default icon for the transport mode is
            // shown.
            modeIcon.setImageDrawable(
                if (journeyModel.modesResources.isNotEmpty() && customModeIcon != null) customModeIcon else defaultModeIcon
            )
            if (mode.isShared()) {
                modeBadge.show()
            } else {
                modeBadge.hide()
            }

            // line image if one is configured, otherwise the line code as text
            val lineIcon = journeyModel.getLineIcon(binding.root.context, lineCode, commercialMode)
            // Both conditions must hold. A null lineIcon falls through to the text badge even when
            // line resources exist.
            if (journeyModel.linesResources.isNotEmpty() && lineIcon != null) {
                lineImage.setImageDrawable(lineIcon)
                lineImage.show()
                // The line is excluded from accessibility here because the root contentDescription
                // built at the end of bind already includes lineCode.
                lineImage.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                lineCodeText.hide()
            } else {
                lineCodeText.typeface = journeyModel.getFont(
                    lineCodeText.context,
                    FontFamily.NUMERIC,
                    FontWeight.SEMI_BOLD
                )
                var textColor = line.textColor
                lineCodeText.text = lineCode
                // This tests the raw lineColor, not lineColorFinal. So an uncolored line gets an
                // outlined badge even though the rest of the row uses the fallback color.
                if (lineColor == -1) {
                    // no line color: outlined badge in the text color
                    if (textColor == -1) {
                        textColor = Color.BLACK
                    }
                    lineCodeText.setTextColor(textColor)
                    // Clears any tint left on this view by a colored line from an earlier bind.
                    // The stroke set next goes on a mutated drawable, so other views sharing the
                    // background resource are not changed.
                    lineCodeText.backgroundTintList = null
                    (lineCodeText.background.mutate() as GradientDrawable).setStroke(dpToPx(2f), textColor)
                } else {
                    lineCodeText.setTextColor(textColor)
                    lineCodeText.setBackgroundTint(lineColor)
                }
                lineCodeText.show()
                lineCodeText.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                lineImage.hide()
            }

            // only the highest disruption levels get a badge next to the line
            if (highestDisruption > 100) {
                // Only levels above 102 get the badge, tinted with getDisruptionColor for that
                // level. Levels 101 and 102 reach the hide branch, and levels of 100 or below
                // reach the outer one.
                if (highestDisruption > 102) {
                    disruptionIcon.setImageDrawable(DisplayHelpers.disruptionLevelIcon(disruptionIcon.context, highestDisruption))
                    disruptionIcon.setTintColor(journeyModel.getDisruptionColor(highestDisruption))
                    disruptionIcon.show()
                    // The disruption badge and the air-conditioned icon each set iconFrame's end
                    // margin to 8 when shown.
                    iconFrame.updateMarginEnd(8)
                } else {
                    disruptionIcon.hide()
                }
            } else {
                disruptionIcon.hide()
            }
            if (result.hasAirConditioned) {
                iconFrame.updateMarginEnd(8)
                airConditionedIcon.show()
            } else {
                airConditionedIcon.hide()
            }
            // Shared modes pass gravity 7 to iconFrame and all other modes pass 3. The same
            // isShared check also decides modeBadge above and the reservation block further down.
            val gravity = if (mode.isShared()) {
                7
            } else {
                3
            }
            iconFrame.setGravity(gravity)
        }

        binding.networkText.apply {
            // The network name appears only when journeyNetwork enables transport networks.
            // Otherwise the view is hidden, whatever result.network holds.
            if (journeyNetwork.showTransportNetworks) {
                typeface = journeyModel.getFont(
                    context,
                    FontFamily.ALPHANUMERIC,
                    FontWeight.SEMI_BOLD
                )
                text = result.network
                show()
            } else {
                hide()
            }
        }

        // hourText is given its numeric font and then hidden on every bind.
        binding.hourText.apply {
            typeface = journeyModel.getFont(
                context,
                FontFamily.NUMERIC,
                FontWeight.REGULAR
            )
            hide()
        }

        binding.directionText.apply {
            typeface = journeyModel.getFont(
                context,
                FontFamily.ALPHANUMERIC,
                FontWeight.SEMI_BOLD
            )
            text = direction
        }

        // Level 103 disruptions get their own block at the top. Levels 102 and below are listed
        // further down, so a level outside both filters appears in neither list.
        val disruptionLevel = disruptions.filter { it.level == 103 }
        if (disruptionLevel.isNotEmpty()) {
            binding.blockingContainer.show()
            binding.blockingDisruption.apply {
                container.apply {
                    show()
                    setPaddingRelative(dpToPx(8f), 0, dpToPx(8f), 0) // add space at both ends
                }
                icon.apply {
                    background = null
                    setImageResource(R.drawable.landador_journey_ic_disruption_blocking_reverse)
                    show()
                }
                title.apply {
                    typeface = journeyModel.getFont(
                        context,
                        FontFamily.ALPHANUMERIC,
                        FontWeight.SEMI_BOLD
                    )
                    // With exactly one blocking disruption, its own title is used, or the generic
                    // blocking string if the title is blank. Two or more always show the plural
                    // string, whatever their titles.
                    text = if (disruptionLevel.size == 1) {
                        val disruption = disruptionLevel.first()
                        if (disruption.title.isBlank())
                            context.getString(R.string.disruption_blocking)
                        else
                            disruption.title
                    } else {
                        context.getString(R.string.blocking_disruptions)
                    }
                    setTextColor(UiColor("#F9F9F9").color)
                    show()
                }
                expandIcon.apply {
                    setTintColor(UiColor("#F9F9F9").color)
                    show()
                }
                expandButton.apply {
                    // Index 0 identifies the blocking block to RoadmapToggleListener. Notes use 1
                    // and the other disruptions use 2. The holder itself is passed along with the
                    // item.
                    setOnClickListener(
                        RoadmapToggleListener(
                            result,
                            this@JourneyDetailHolder,
                            0
                        )
                    )
                    show()
                }
            }
            binding.blockingList.apply {
                // The list is copied into a new ArrayList. Only this blocking list passes true,
                // while the later non-blocking list passes false.
                val rAdapter = RoadmapDisruptionAdapter(ArrayList(disruptionLevel), true)
                adapter = rAdapter
            }
        } else {
            binding.blockingContainer.hide()
            binding.blockingDisruption.apply {
                container.hide()
                icon.hide()
                title.hide()
                expandIcon.hide()
                expandButton.hide()
            }
            binding.blockingList.hide()
        }

        // waiting and schedules
        val waitingString = binding.root.context.getString(R.string.wait) + " " +
            DisplayHelpers.durationText(binding.root.context, result.waiting, 26)
        val schedules = result.sameJourneySchedules
        // Next departures apply only to the first public transport section of the journey, and
        // only when journeyModel reports service info.
        val showSchedule = journeyModel.hasServiceInfo() && result.isFirstPublicTransportSection

        binding.waitingCard.apply {
            // The card is hidden only when the wait is under 60 and no schedule is shown. For
            // example, waiting 30 without a schedule hides it, while waiting 30 with showSchedule
            // true keeps it for the departures.
            if (result.waiting < 60 && !showSchedule) {
                hide()
            } else {
                show()
            }
        }
        (binding.container.background.mutate() as GradientDrawable).setStroke(
            dpToPx(2f),
            lineColorUi.color
        )

        // waiting badge
        binding.waitingBadge.apply {
            // The badge depends only on the wait, not on showSchedule. It uses the line color as
            // background and UiColor's contrastTextColor for both text and drawable tint.
            if (result.waiting < 60) {
                hide()
            } else {
                setDrawableTint(lineColorUi.contrastTextColor)
                setBackgroundColor(lineColorUi.color)
                setTextColor(lineColorUi.contrastTextColor)
                typeface = journeyModel.getFont(
                    context,
                    FontFamily.ALPHANUMERIC,
                    FontWeight.SEMI_BOLD
                )
                text = waitingString
                show()
            }
        }

        binding.nextDepartures.apply {
            // When showSchedule is true, exactly one of three views appears. A null schedules
            // shows loadingShimmer, an empty list shows noDeparturesText, and a non-empty list
            // shows this adapter.
            if (showSchedule && schedules.isNotNullOrEmpty()) {
                // The adapter's click lambda forwards only the model to clickHandler and drops its
                // second argument.
                val adapter = NextDepartureAdapter(schedules, lineColorUi.color, prefs, { model, _ -> clickHandler(model) })
                this.adapter = adapter
                show()
            } else {
                hide()
            }
        }
        binding.loadingShimmer.apply {
            if (showSchedule && schedules == null) {
                show()
            } else {
                hide()
            }
        }
        binding.noDeparturesText.apply {
            if (showSchedule && schedules != null && schedules.isEmpty()) {
                show()
            } else {
                hide()
            }
        }

        // departure
        binding.tintedIcon.setBackgroundTint(lineColorUi.color)
        binding.departureText.apply {
            typeface = journeyModel.getFont(
                context,
                FontFamily.ALPHANUMERIC,
                FontWeight.REGULAR
            )
            text = result.departure
        }
        binding.departureTimeText.apply {
            typeface = journeyModel.getFont(
                context,
                FontFamily.NUMERIC,
                FontWeight.REGULAR
            )
            // The main label shows baseDeparture when present and departureTime otherwise. With
            // realtime on and the two differing in hour or minute, that label is struck through
            // and baseDepartureTimeText shows departureTime. For example, base 10:00 and departure
            // 10:05 give a struck 10:00 beside 10:05.
            val currentDeparture = baseDeparture ?: departureTime
            text = formatDate(
                DateFormats.getTimePattern(context.resources),
                currentDeparture
            )
            paintFlags = if (showRealTime && baseDeparture != null && !departureTime.isSameHourMinute(baseDeparture)) {
                paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                0
            }
        }
        binding.baseDepartureTimeText.apply {
            // Uses the same condition as the strike-through above, so the second time appears
            // exactly when the first one is crossed out.
            if (showRealTime && baseDeparture != null && !departureTime.isSameHourMinute(baseDeparture)) {
                typeface = journeyModel.getFont(
                    context,
                    FontFamily.NUMERIC,
                    FontWeight.REGULAR
                )
                text = formatDate(DateFormats.getTimePattern(resources), departureTime)
                show()
            } else {
                hide()
            }
        }

        // stops between
        val stops = result.inBetweenStations
        if (stops.isNotEmpty()) {
            binding.stopsButton.apply {
                typeface = journeyModel.getFont(
                    context,
                    FontFamily.ALPHANUMERIC,
                    FontWeight.REGULAR
                )
                // The count is stations plus one, passed both as the plural quantity and as the
                // format argument. For example, 3 in-between stations pass 4.
                text = resources.getQuantityString(R.plurals.stop, stops.size + 1, stops.size + 1)
                rippleColor = ColorStateList.valueOf(lineColorUi.color)
                // A tap reports the event through journeyPrefs when it is not null, flips
                // areStationsVisible on the model and calls switchHandler. This holder does not
                // change stopsList visibility itself.
                setOnClickListener {
                    journeyPrefs?.onSelected(JourneyRouteState.ROADMAP, AnalyticsAction.TAP, RoadmapItem.STATIONS, ElementType.BUTTON)
                    result.areStationsVisible = !result.areStationsVisible
                    switchHandler()
                }
                show()
            }
            binding.stopsList.apply {
                adapter = SimpleTextAdapter(lineColorUi.color, stops)
            }
            binding.stopsDivider.show()
        } else {
            binding.stopsButton.apply {
                // The listener is removed so a hidden button left from an earlier item cannot
                // toggle stations on this one.
                setOnClickListener(null)
                hide()
            }
            binding.stopsDivider.hide()
        }

        // arrival
        val baseArrival = result.baseArrivalTime
        val arrivalTime = result.arrivalTime
        binding.arrivalText.apply {
            // The bottom compound drawable gets 24 of spacing when there are no in-between stops
            // and 8 when the stops block sits above.
            val margin = if (result.inBetweenStations.isEmpty()) 24f else 8f
            val bottomImage = VisibilityAction(margin)
            setCompoundDrawables(bottom = bottomImage)
            typeface = journeyModel.getFont(
                context,
                FontFamily.ALPHANUMERIC,
                FontWeight.REGULAR
            )
            text = result.arrival
        }
        binding.arrivalTimeText.apply {
            typeface = journeyModel.getFont(
                context,
                FontFamily.NUMERIC,
                FontWeight.REGULAR
            )
            text = formatDate(DateFormats.getTimePattern(context.resources), arrivalTime)
            // Uses the same pattern as departure: baseArrival when present, struck through when
            // realtime differs in hour or minute, with arrivalTime moved to baseArrivalTimeText.
            val baseArrivalTime = baseArrival ?: arrivalTime
            text = formatDate(DateFormats.getTimePattern(context.resources), baseArrivalTime)
            paintFlags = if (showRealTime && baseArrival != null && !arrivalTime.isSameHourMinute(baseArrival)) {
                paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                0
            }
        }
        binding.baseArrivalTimeText.apply {
            if (showRealTime && baseArrival != null && !arrivalTime.isSameHourMinute(baseArrival)) {
                typeface = journeyModel.getFont(
                    context,
                    FontFamily.NUMERIC,
                    FontWeight.REGULAR
                )
                text = formatDate(DateFormats.getTimePattern(resources), arrivalTime)
                show()
            } else {
                hide()
            }
        }

        val reservations = result.onDemandReservations
        binding.platformBadge.apply {
            // Shared modes show alternativeContainer. If reservations exist, the reservation list
            // replaces the badge. If none exist, the badge is shown in journeyConfig's primary
            // color. Non-shared modes hide all three views.
            if (mode.isShared()) {
                binding.alternativeContainer.show()
                if (reservations.isNotEmpty()) {
                    binding.journeySectionsList.apply {
                        // The 2 is passed to RoadmapAdapter for reservations, and notes below pass
                        // 1.
                        val rAdapter = RoadmapAdapter(reservations, 2)
                        adapter = rAdapter
                        show()
                    }
                    hide()
                } else {
                    typeface = journeyModel.getFont(
                        context,
                        FontFamily.ALPHANUMERIC,
                        FontWeight.REGULAR
                    )
                    setDrawableTint(journeyConfig.primaryColor)
                    setTextColor(journeyConfig.primaryColor)
                    show()
                    binding.journeySectionsList.hide()
                }
            } else {
                binding.alternativeContainer.hide()
                hide()
                binding.journeySectionsList.hide()
            }
        }

        // disruptions
        val otherDisruptions = disruptions.filter { it.level <= 102 }
        // This block covers levels 102 and below, the counterpart of the blocking filter above.
        // Its expanded state comes from result.areDisruptionsVisible.
        if (otherDisruptions.isNotEmpty()) {
            binding.disruptionsContainer.show()
            binding.disruptionsList.apply {
                val rAdapter = RoadmapDisruptionAdapter(ArrayList(otherDisruptions), false)
                adapter = rAdapter
            }
            binding.disruptionItem.apply {
                val drawable = expandIcon
                container.apply {
                    show()
                }

                if (result.areDisruptionsVisible) {
                    drawable.setExpanded(true)
                    binding.disruptionsList.show()
                } else {
                    drawable.setExpanded(false)
                    binding.disruptionsList.hide()
                }
                icon.apply {
                    // When the highest level is 103, that icon already belongs to the blocking
                    // block. This header then takes 102 if any remaining disruption has it, or
                    // else 101. Any other highest level is used directly for icon and tint.
                    when (highestDisruption) {
                        103 -> {
                            // blocking ones are shown apart, use the highest remaining level
                            if (otherDisruptions.any { it.level == 102 }) {
                                setImageDrawable(DisplayHelpers.disruptionLevelIcon(context, 102))
                                setTintColor(journeyModel.getDisruptionColor(102))
                            } else if (otherDisruptions.any { it.level == 101 }) {
                                setImageDrawable(DisplayHelpers.disruptionLevelIcon(context, 101))
                                setTintColor(journeyModel.getDisruptionColor(101))
                            }
                        }
                        else -> {
                            setImageDrawable(DisplayHelpers.disruptionLevelIcon(context, highestDisruption))
                            setTintColor(journeyModel.getDisruptionColor(highestDisruption))
                        }
                    }
                    show()
                }
                title.apply {
                    typeface = journeyModel.getFont(
                        context,
                        FontFamily.ALPHANUMERIC,
                        FontWeight.SEMI_BOLD
                    )
                    // A single disruption with a blank title falls back to the information string
                    // for level 101 and the non-blocking string for any other level. Several
                    // disruptions always use the plural string.
                    val disruptionTitle = if (otherDisruptions.size == 1) {
                        val disruption = otherDisruptions.first()
                        if (disruption.title.isBlank())
                            context.getString(
                                when (disruption.level) {
                                    101 -> R.string.disruption_information
                                    else -> R.string.disruption_non_blocking
                                }
                            )
                        else
                            disruption.title
                    } else {
                        context.getString(R.string.disruptions)
                    }
                    text = disruptionTitle
                    show()
                }
                drawable.show()
                expandButton.apply {
                    setOnClickListener(RoadmapToggleListener(result, this@JourneyDetailHolder, 2))
                    // For a single disruption, the spoken label joins the level string and the
                    // title. For example, a level 101 item titled "X" reads as the information
                    // string, then "X", then the expand or collapse hint.
                    val description = if (otherDisruptions.size == 1) {
                        val disruption = otherDisruptions.first()
                        String.format(
                            "%s %s",
                            binding.root.context.getString(
                                when (disruption.level) {
                                    101 -> R.string.disruption_information
                                    else -> R.string.disruption_non_blocking
                                }
                            ),
                            disruption.title
                        )
                    } else {
                        binding.root.context.getString(R.string.disruptions)
                    }
                    // The expand or collapse hint reflects areDisruptionsVisible at bind time. The
                    // text changes after a tap only if the item is bound again.
                    contentDescription = String.format(
                        "%s %s",
                        description,
                        if (result.areDisruptionsVisible) context.getString(R.string.accessibility_collapse, "")
                        else context.getString(R.string.accessibility_expand, "")
                    )
                    show()
                }
            }
        } else {
            binding.disruptionItem.apply {
                container.hide()
                icon.hide()
                title.hide()
                expandIcon.hide()
                expandButton.hide()
            }
            binding.disruptionsList.hide()
        }

        // notes
        if (result.notes.isNotEmpty()) {
            binding.notesContainer.show()
            binding.notesBinding.apply {
                val drawable = expandIcon
                container.apply {
                    show()
                }

                // Notes follow the disruption pattern: areNotesVisible on the model sets both the
                // icon's expanded state and the list visibility.
                if (result.areNotesVisible) {
                    drawable.setExpanded(true)
                    binding.notesList.show()
                } else {
                    drawable.setExpanded(false)
                    binding.notesList.hide()
                }
                expandButton.apply {
                    setOnClickListener(RoadmapToggleListener(result, this@JourneyDetailHolder, 1))
                    // The spoken label is the notes string followed by the expand or collapse hint
                    // chosen from areNotesVisible.
                    contentDescription = String.format(
                        "%s %s",
                        context.getString(R.string.notes),
                        if (result.areNotesVisible) context.getString(R.string.accessibility_collapse, "")
                        else context.getString(R.string.accessibility_expand, "")
                    )
                }
            }
            binding.notesList.apply {
                val rAdapter = RoadmapAdapter(result.notes, 1)
                adapter = rAdapter
            }
        } else {
            binding.notesContainer.hide()
            binding.notesBinding.apply {
                container.hide()
            }
            binding.notesList.hide()
        }

        // Built last from the item's waiting, physical mode, line code, departure, arrival and
        // direction, giving the whole row one description. This is why the line badge views were
        // excluded from accessibility.
        binding.root.contentDescription = DisplayHelpers.transitPageText(
            binding.root.context,
            result.waiting,
            line.physicalModeId,
            lineCode,
            result.departure,
            result.arrival,
            DisplayHelpers.directionText(direction)
        )
    }
}
