/*
 * Turns a list of journey guidance steps into the pages of a ViewPager2, one page per step, in
 * five kinds: arrival, car, public transport, transfer and walking. Each item's viewType picks the
 * layout in onCreateViewHolder. That method checks that every required child view exists and
 * builds the matching binding and holder. onBindViewHolder then casts the item to the model class
 * that goes with the holder, and fills the page's texts, typefaces, colours, visibility and spoken
 * descriptions. Every page sets up its indicator against the same pager and passes updateMap to
 * its listeners, and the items list is the state both methods read.
 */
package app.journey.card

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.valratix.mobi.databinding.LandadorJourneyHolderGuidanceArrivalBinding
import com.valratix.mobi.databinding.LandadorJourneyHolderGuidanceCarBinding
import app.ui.color.UiColor
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.garlato.landador.sdk.engine.design.component.CircleIndicator
import com.garlato.landador.sdk.engine.design.component.LockableScrollView
import com.garlato.landador.sdk.ui.journey.presentation.component.TextAdapterTextView
import com.valratix.mobi.R
import app.callback.formatDateTime
import app.util.dpToPx
import fonts.FontFamily
import fonts.FontWeight
import app.journey.model.ArrivalGuidanceItemModel
import app.journey.model.CarGuidanceItemModel
import app.journey.model.GuidanceItem
import app.journey.model.PublicTransportGuidanceItemModel
import app.journey.model.TransferGuidanceItemModel
import app.journey.model.WalkingGuidanceItemModel
import org.joda.time.DateTime
import journey.request.Qualifier
import app.ui2.TypefaceSpan
import com.valratix.mobi.databinding.LandadorJourneyHolderGuidanceStationBinding
import app.common.getTimePattern
import com.valratix.mobi.databinding.LandadorJourneyHolderGuidanceTransferBinding
import com.valratix.mobi.databinding.LandadorJourneyHolderGuidancePublicTransportBinding
import views.hide
import views.show
import views.tint
import com.valratix.mobi.databinding.LandadorJourneyHolderGuidanceWalkingBinding

/**
 * The pager is the one these pages fill. Each page's indicator is attached to it, and the car,
 * public transport and transfer pages use it to move forward one page. updateMap is handed to page
 * listeners and is run after any page change they make.
 */
class GuidancePagerAdapter(
    val viewPager: ViewPager2,
    val updateMap: () -> Unit
) : RecyclerView.Adapter<GuidanceViewHolder>() {
    /**
     * Pager page n shows items[n]. The adapter never calls a notify method itself, so code that
     * changes this list has to notify the adapter afterwards, as RecyclerView requires.
     */
    val items = arrayListOf<GuidanceItem>()

    /**
     * The value must be one of 0 to 4, the only values onCreateViewHolder accepts, and it must
     * match the item's class. onBindViewHolder casts the item according to the holder type, so a
     * CarGuidanceItemModel reporting viewType 0 would get a ScrollCardHolder and throw
     * ClassCastException at the arrival cast.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    /**
     * The page count is the list size, so an empty list gives a pager with no pages.
     */
    override fun getItemCount() = items.size

    /**
     * Fills one page. The when picks its branch by the holder class that onCreateViewHolder made
     * for the viewType, which lets each branch cast the item to exactly one model class. Holders
     * are reused for other items of the same viewType, so each branch sets both sides of every
     * visibility choice it controls rather than relying on layout defaults.
     */
    override fun onBindViewHolder(holder: GuidanceViewHolder, position: Int) {
        // The item is read at bindingAdapterPosition, while the step labels below are built from
        // the position argument.
        val holderPosition = holder.bindingAdapterPosition
        val item = items[holderPosition]

        // The branches are the five holder classes onCreateViewHolder returns. No else is needed
        // because the when is used as a statement, and a holder of any other class would simply be
        // left unbound.
        when (holder) {
            is ScrollCardHolder -> {
                // Only a ScrollCardHolder is created for viewType 0, so the item at this position
                // has to be an ArrivalGuidanceItemModel. Its journeyCarbon and carCarbon values
                // are compared further down to decide which carbon rows appear.
                val guidanceArrivalJourney = item as ArrivalGuidanceItemModel
                val journeyGUID = guidanceArrivalJourney.journeyCarbon
                val carbonGUID = guidanceArrivalJourney.carCarbon

                // jc supplies fonts and feature flags, and i supplies the theme colours. Every
                // view on this page takes its typeface from jc and its colour from i.
                val jc = holder.journeyConfig
                val i = holder.identifier
                val b: LandadorJourneyHolderGuidanceArrivalBinding = holder.binding

                val content: LinearLayout = b.content
                // On the arrival page the content callback only refreshes the map. Unlike the car,
                // transit and transfer pages, it does not move the pager on to another page.
                content.listenerAction { updateMap() }

                val indicator: CircleIndicator = b.indicator
                // Clears any dots left from an earlier bind of this reused holder. The indicator
                // is then set up again against the pager and tinted with the theme's primary
                // colour.
                indicator.removeAllViews()
                CircleIndicator.setViewPager(indicator, viewPager, i.primaryColor)
                indicator.listenerAction { updateMap() }

                // The spoken step label is filled with the 1-based page number and the page count,
                // so the third of five pages passes 3 and 5. The cast requires this adapter to be
                // the one attached to the pager, and throws ClassCastException otherwise.
                indicator.contentDescription =
                    indicator.context.getString(R.string.accessibility_journey_guidance_card_step, position + 1, (viewPager.adapter as GuidancePagerAdapter).items.size)

                val layout: ConstraintLayout = b.container
                layout.setBackgroundColor(i.secondaryColor)

                val arrivalText: TextView = b.text
                // getFont can return null. The span builders on the other pages replace null with
                // Typeface.DEFAULT, but direct typeface assignments like this one pass the result
                // on unchanged.
                arrivalText.typeface = jc.getFont(arrivalText.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)

                val pinIcon: ImageView = b.pinIcon
                pinIcon.tint(i.main.onForeground)

                val guidanceArrival: TextView = b.place
                guidanceArrival.typeface = jc.getFont(guidanceArrival.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                guidanceArrival.text = guidanceArrivalJourney.arrival
                guidanceArrival.setTextColor(i.main.onForeground)

                // The 24-hour "HH:mm" pattern applies when the first configured locale is French,
                // whatever its country. "h:mm" has no AM/PM marker, so 14:05 shows as "2:05".
                val hours: String = b.root.context.resources.getTimePattern()

                // The arrival time from the model is formatted once, and the same string is reused
                // in the spoken info text below, so the visible and spoken times always match.
                val guidanceTime: String = guidanceArrivalJourney.arrivalTime.formatDateTime(hours)
                val guideTime: TextView = b.time
                guideTime.typeface = jc.getFont(guideTime.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
                guideTime.text = guidanceTime
                guideTime.setTextColor(i.main.onForeground)

                val guideImage: ImageView = b.leafIcon
                val guideJourney: TextView = b.journeyCarbonTitle
                val journey: TextAdapterTextView = b.journeyCarbonDots
                val guideCarbon: TextView = b.journeyCarbon
                val guideCar: TextView = b.carCarbonTitle
                val car: TextAdapterTextView = b.carCarbonDots
                val guideCarbonPrice: TextView = b.carCarbon

                // With the carbon feature on, the leaf icon, journey title, journey dots and
                // journey carbon value are all shown first. The equality test below then decides
                // whether the title and the three car views stay visible. With the feature off,
                // all seven carbon views are hidden.
                if (jc.features.showCarbon) {
                    guideImage.tint(i.main.onForeground)
                    guideImage.show()

                    guideJourney.typeface = jc.getFont(guideJourney.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
                    guideJourney.setTextColor(i.main.onForeground)
                    guideJourney.show()

                    journey.setTextColor(i.main.onForeground)
                    journey.show()

                    guideCarbon.typeface = jc.getFont(guideCarbon.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                    // carbonText turns the journey's carbon value into display text. The same
                    // helper formats the car value here and both carbon parts of the spoken info
                    // text.
                    guideCarbon.text = DisplayHelpers.carbonText(guideCarbon.context, journeyGUID)
                    guideCarbon.setTextColor(i.main.onForeground)
                    guideCarbon.show()

                    // When the two values are equal, for example both 1.5, the journey title and
                    // the car row are hidden, which leaves the leaf icon, the journey dots and the
                    // journey value. When they differ, for example 1.5 and 4.2, all of them show,
                    // each with its own carbonText.
                    if (journeyGUID == carbonGUID) {
                        //no car carbon, no journey carbon title
                        guideJourney.hide()
                        guideCar.hide()
                        car.hide()
                        guideCarbonPrice.hide()
                    } else {
                        // all components are visibles
                        guideCar.typeface = jc.getFont(guideCar.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
                        guideCar.setTextColor(i.main.onForeground)
                        guideCar.show()
                        car.setTextColor(i.main.onForeground)
                        car.show()
                        guideCarbonPrice.typeface = jc.getFont(guideCarbonPrice.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                        guideCarbonPrice.text = DisplayHelpers.carbonText(guideCarbonPrice.context, carbonGUID)
                        guideCarbonPrice.setTextColor(i.main.onForeground)
                        guideCarbonPrice.show()
                    }
                } else {
                    // all CO2 components are gone
                    guideImage.hide()

                    guideJourney.hide()
                    journey.hide()
                    guideCarbon.hide()

                    guideCar.hide()
                    car.hide()
                    guideCarbonPrice.hide()
                }

                val info: LinearLayout = b.info
                // Both carbon parts of the spoken text are left out when the carbon feature is off;
                // the car comparison also needs carbonGUID > 0f. It ignores both carbonState and
                // the equality test that drives the visible views.
                // When it is left out, the sixth placeholder is empty and the text ends with ". ".
                info.contentDescription =
                    String.format(
                        "%s %s %s %s. %s %s",
                        info.context.getString(R.string.arrived_at_destination),
                        guidanceArrivalJourney.arrival,
                        info.context.getString(R.string.at),
                        guidanceTime,
                        if (jc.features.showCarbon) info.context.getString(R.string.carbon_footprint, DisplayHelpers.carbonText(info.context, journeyGUID)) else "",
                        if (jc.features.showCarbon && carbonGUID > 0f) info.context.getString(R.string.carbon_comparison_car, DisplayHelpers.carbonText(info.context, carbonGUID)) else ""
                    )
            }

            // CarGuidance
            is WalkingStepBinder -> {
                // Only a WalkingStepBinder is created for viewType 1, and it is bound with a
                // CarGuidanceItemModel. duration counts seconds, as the plusSeconds calls below
                // show. A PARK qualifier adds the "about" prefix, the parking icon and the park
                // text.
                val walkingGuidance = item as CarGuidanceItemModel
                val endCarGuide = walkingGuidance.duration
                val qualifier = walkingGuidance.qualifier

                val jc = holder.journeyConfig
                val b: LandadorJourneyHolderGuidanceCarBinding = holder.binding

                // These spans build text in two weights. If getFont returns null, Typeface.DEFAULT
                // is used instead, so each span always carries a typeface.
                val regularTypeface = TypefaceSpan(jc.getFont(b.root.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR) ?: Typeface.DEFAULT)
                // badgeTheme is the same holder.identifier that is read again as i a few lines
                // down. It supplies the accent colour for both parking badges.
                val badgeTheme = holder.identifier
                val boldTypeface = TypefaceSpan(jc.getFont(b.root.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD) ?: Typeface.DEFAULT)

                // Moves the pager on by one page and only then runs updateMap, so the map refresh
                // happens after the current item has already changed.
                b.content.listenerAction {
                    viewPager.currentItem++
                    updateMap()
                }

                val indicator: CircleIndicator = b.indicator
                indicator.removeAllViews()
                val i = holder.identifier
                CircleIndicator.setViewPager(indicator, viewPager, i.primaryColor)
                indicator.listenerAction { updateMap() }

                indicator.contentDescription =
                    indicator.context.getString(R.string.accessibility_journey_guidance_card_step, position + 1, (viewPager.adapter as GuidancePagerAdapter).items.size)

                // Builds the destination line from two spans: the regular-weight resource text,
                // then a space plus the destination in semi-bold. For example, with the
                // destination "Lyon", the bold span covers the last five characters, " Lyon".
                val driveTowardsTxt = SpannableStringBuilder()
                var str = b.root.context.getString(R.string.drive_towards)
                var txt = SpannableString(str)
                txt.setSpan(regularTypeface, 0, str.length, 0)
                driveTowardsTxt.append(txt)

                val destinationName = walkingGuidance.arrival
                str = " " + destinationName
                txt = SpannableString(str)
                txt.setSpan(boldTypeface, 0, str.length, 0)
                driveTowardsTxt.append(txt)

                val guideDrive: TextView = b.driveTowards
                guideDrive.typeface = jc.getFont(guideDrive.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
                guideDrive.text = driveTowardsTxt

                val lowEmissionZone: TextView = b.lowEmissionZone
                // The low emission zone label shows only when the path has such a zone. Otherwise
                // it is hidden, so a reused holder cannot keep it from an earlier car item.
                if (walkingGuidance.hasLowEmissionZoneOnPath) {
                    lowEmissionZone.typeface = jc.getFont(lowEmissionZone.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
                    lowEmissionZone.show()
                } else {
                    lowEmissionZone.hide()
                }

                val duration: TextView = b.duration
                // For PARK legs the resource word "about" plus a space goes in front of the
                // duration. For every other qualifier the prefix is an empty string.
                val aboutPrefix = if (qualifier == Qualifier.PARK) duration.context.getString(R.string.about) + " " else ""

                duration.typeface = jc.getFont(duration.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                // The format string is put together from the prefix and durationText's output, and
                // then filled with the distance to one decimal and the km unit. A distance of
                // 12.34 gives "<duration> - 12.3 <km>". String.format uses the default locale, so
                // a French device writes 12,3.
                val txtHolder =
                    String.format(
                        aboutPrefix + DisplayHelpers.durationText(duration.context, endCarGuide, 26) + " - %.1f %s",
                        walkingGuidance.distance,
                        duration.context.getString(R.string.units_km))
                duration.text = txtHolder
                duration.setTextColor(i.primaryColor)

                val guideDestination: TextView = b.arrival
                guideDestination.typeface = jc.getFont(guideDestination.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
                // The else block's value is the result of its last txt.append(...), and that is
                // the SpannableStringBuilder itself. So destinationTxt is the whole built text in
                // both branches. The DisplayHelpers.titleWithLine branch is taken only when both mode and line are
                // non-null.
                val destinationTxt =
                    if (walkingGuidance.publicTransportConnectionMode != null && walkingGuidance.publicTransportConnectionLine != null)
                        DisplayHelpers.titleWithLine(guideDestination.context, guideDestination.context.getString(R.string.arrive_at), walkingGuidance.arrival, walkingGuidance.publicTransportConnectionMode, walkingGuidance.publicTransportConnectionLine, guideDestination.lineHeight)
                    else {
                        val txt = SpannableStringBuilder()
                        val str1 = guideDestination.context.getString(R.string.arrive_at)
                        var str2 = SpannableString(str1)
                        str2.setSpan(regularTypeface, 0, str1.length, 0)
                        txt.append(str2)

                        val str3 = " " + destinationName
                        str2 = SpannableString(str3)
                        str2.setSpan(boldTypeface, 0, str3.length, 0)
                        txt.append(str2)
                    }

                guideDestination.text = destinationTxt
                // The destination text is always drawn in black, never in a theme colour,
                // whichever branch built it.
                guideDestination.setTextColor(Color.BLACK)

                val guideArrivalTime: TextView = b.destinationTime
                guideArrivalTime.typeface = jc.getFont(guideArrivalTime.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)

                // The estimated arrival is the current time, passed through normalized(), plus the
                // leg duration in seconds. At 14:00 with a duration of 1800 it reads 14:30.
                // Because it is recomputed on every bind, the shown time moves with the clock.
                val destinationTime: String = DateTime.now().normalized().plusSeconds(endCarGuide).formatDateTime(
                    b.root.context.resources.getTimePattern())
                guideArrivalTime.text = destinationTime
                guideArrivalTime.setTextColor(i.primaryColor)

                // A PARK qualifier shows the parking icon and the park text. Any other qualifier
                // hides both, which also clears them from reused holders.
                if (qualifier == Qualifier.PARK) {
                    b.parkingIcon.show()
                    b.thenPark.show()
                } else {
                    b.parkingIcon.hide()
                    b.thenPark.hide()
                }

                // Park availability badges: free places and PRM places
                val placesAvailable: ConstraintLayout = b.placesAvailable
                val placesBadge: ImageView = b.placesBadge
                val placesBadgeIcon: ImageView = b.placesBadgeIcon
                val placesText: TextView = b.placesBadgeText
                val prmBadge: ImageView = b.prmBadge
                val prmBadgeIcon: ImageView = b.prmBadgeIcon
                val prmText: TextView = b.prmBadgeText
                // The whole badge area is hidden only when both availability values are null. If
                // either value is present, the area shows and each badge below is handled on its
                // own.
                if (walkingGuidance.carAvailability == null && walkingGuidance.carPRMAvailability == null) {
                    placesAvailable.hide()
                } else {
                    placesAvailable.show()
                    placesBadge.styleBadge()
                    placesText.typeface = jc.getFont(placesText.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
                    // The free-places badge depends on the park availability feature being
                    // configured. When that feature is null, the three free-places views are
                    // hidden, while the PRM badge may still appear.
                    if (jc.features.parkAvailability != null) {
                        val places = walkingGuidance.carAvailability
                        if (places != null) {
                            placesBadge.tint(badgeTheme.accent.toUiColor().contrastTextColor)
                            placesText.setTextColor(badgeTheme.accent.toUiColor().contrastTextColor)
                            // A count of -1 or lower means the value is unknown, which shows "--"
                            // on a grey tint. A count of 0 or more is a real number, so 0 prints
                            // as "0" with a colour chosen by percentage.
                            if (places.available > -1) {
                                // the badge colour follows the share of free places
                                val badgeColor = if (places.percentage in 0..10) {
                                    placesText.context.getColor(R.color.landador_disruption_blocking)
                                } else if (places.percentage in 11..30) {
                                    placesText.context.getColor(R.color.landador_disruption_non_blocking)
                                } else {
                                    placesText.context.getColor(R.color.landador_disruption_information)
                                }
                                placesText.tint(badgeColor)
                                placesText.text = String.format("%d", places.available)
                            } else {
                                placesText.tint(placesText.context.getColor(R.color.landador_gray_66))
                                placesText.text = "--"
                            }
                            // With a known count the icon takes the accent's contrast colour. With
                            // an unknown count a UiColor is built from the grey resource, its
                            // shades are computed, and the icon takes that grey's contrast colour.
                            val iconColor = if (places.available > -1) {
                                badgeTheme.accent.toUiColor().contrastTextColor
                            } else {
                                val grayColor = UiColor()
                                grayColor.color = placesBadgeIcon.context.getColor(R.color.landador_gray_66)
                                grayColor.contrastTextColor = grayColor.computeContrastTextColor()
                                grayColor.lightShade = grayColor.computeLightShade()
                                grayColor.darkShade = grayColor.computeDarkShade()
                                                                grayColor.contrastTextColor
                            }
                            placesBadgeIcon.tint(iconColor)
                        } else {
                            // With no free-places data at all, the badge, text and icon use
                            // colours based on the grey resource, and the text shows "--", the
                            // same as an unknown count.
                            placesBadge.tint(placesBadge.context.getColor(R.color.landador_gray_66).toUiColor().contrastTextColor)
                            placesText.tint(placesText.context.getColor(R.color.landador_gray_66))
                            placesText.setTextColor(placesText.context.getColor(R.color.landador_gray_66).toUiColor().contrastTextColor)
                            placesText.text = "--"
                            placesBadgeIcon.tint(placesBadgeIcon.context.getColor(R.color.landador_gray_66).toUiColor().contrastTextColor)
                        }
                    } else {
                        placesBadge.hide()
                        placesText.hide()
                        placesBadgeIcon.hide()
                    }

                    // The PRM badge is enabled only when parkAvailability, its display settings
                    // and the prm flag all exist and prm is true. A null anywhere in that chain
                    // counts as disabled.
                    val prmEnabled = jc.features.parkAvailability?.display?.prm ?: false
                    if (prmEnabled) {
                        val prm = walkingGuidance.carPRMAvailability
                        // With PRM data the badge uses the accent colours and the wheelchair icon.
                        // The count follows the same rule as the free places: -1 or lower shows
                        // "--" on grey, and 0 or more prints the number.
                        if (prm != null) {
                            prmBadge.tint(badgeTheme.accent.toUiColor().contrastTextColor)
                            prmBadge.show()
                            prmBadge.styleBadge()
                            prmText.typeface = jc.getFont(prmText.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
                            prmText.setTextColor(badgeTheme.accent.toUiColor().contrastTextColor)
                            if (prm.available > -1) {
                                prmText.tint(badgeTheme.accent)
                                prmText.text = String.format("%d", prm.available)
                            } else {
                                prmText.tint(prmText.context.getColor(R.color.landador_gray_66))
                                prmText.text = "--"
                            }
                            prmText.show()
                            prmBadgeIcon.tint(badgeTheme.accent.toUiColor().contrastTextColor)
                            prmBadgeIcon.setImageResource(R.drawable.landador_journey_ic_wheelchair)
                            prmBadgeIcon.show()
                        } else {
                            prmBadge.tint(prmBadge.context.getColor(R.color.landador_gray_66).toUiColor().contrastTextColor)
                            prmBadge.show()
                            prmBadge.styleBadge()
                            prmText.typeface = jc.getFont(prmText.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
                            prmText.tint(prmText.context.getColor(R.color.landador_gray_66))
                            prmText.setTextColor(prmText.context.getColor(R.color.landador_gray_66).toUiColor().contrastTextColor)
                            prmText.text = "--"
                            prmText.show()
                            prmBadgeIcon.tint(prmBadgeIcon.context.getColor(R.color.landador_gray_66).toUiColor().contrastTextColor)
                            prmBadgeIcon.show()
                        }
                    } else {
                        prmBadge.hide()
                        prmText.hide()
                        prmBadgeIcon.hide()
                    }
                }

                // The card's spoken description comes from one helper call. It is given the same
                // availability, destination, distance, duration, zone flag and PARK test that
                // drive the views above.
                val card: MaterialCardView = b.card
                card.contentDescription = DisplayHelpers.carPageText(
                    card.context,
                    walkingGuidance.carAvailability,
                    walkingGuidance.carPRMAvailability,
                    walkingGuidance.arrival,
                    walkingGuidance.distance,
                    walkingGuidance.duration,
                    walkingGuidance.hasLowEmissionZoneOnPath,
                    qualifier == Qualifier.PARK
                )

                val connection: ConstraintLayout = b.connection
                // Uses the same now-plus-duration calculation as the visible destination time,
                // made again for the connection's spoken text. The third format argument is passed
                // as an empty string.
                val arrivalTime: String = DateTime.now().normalized().plusSeconds(endCarGuide).formatDateTime(
                    b.root.context.resources.getTimePattern())
                connection.contentDescription = connection.context.getString(
                    R.string.accessibility_journey_guidance_card_walking_step_instruction_arrival,
                    destinationName,
                    arrivalTime,
                    "")

                // holder.bind gets the model only after every view above has been set.
                holder.bind(walkingGuidance)
            }

            // GuidencePublicTransport
            is ConnectionCardBinder -> {
                // Only a ConnectionCardBinder is created for viewType 2. The departure time plus
                // the leg duration in seconds gives the arrival time shown further down.
                val transportGuide = item as PublicTransportGuidanceItemModel
                val durationGuidePub = transportGuide.duration

                val line = transportGuide.line
                val connectionHoursTime: DateTime = transportGuide.departureTime
                val departureName: String = transportGuide.departure
                val arrivalName: String = transportGuide.arrival
                val inBetweenStations = transportGuide.inBetweenStations

                val i = holder.identifier
                val jc = holder.journeyConfig
                val b: LandadorJourneyHolderGuidancePublicTransportBinding = holder.binding

                // A white line colour is replaced with a fixed colour parsed from a literal, so
                // none of the tints below is ever white. Every other line colour is used as given.
                val line_color: Int = if (line.color == Color.WHITE) UiColor("#2F2F2F").color else line.color
                // The UiColor is filled in by hand: first the colour, then its contrast colour and
                // its light and dark shades. The contrast colour, kept as color2, is used for the
                // wait text and the wait view's drawables.
                val color = UiColor()
                color.color = line_color
                color.contrastTextColor = color.computeContrastTextColor()
                color.lightShade = color.computeLightShade()
                color.darkShade = color.computeDarkShade()
                val color2 = color.contrastTextColor

                // Same fallback as on the car page: a null font becomes Typeface.DEFAULT before it
                // is wrapped in a span.
                val regularTypeface = TypefaceSpan(jc.getFont(b.root.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR) ?: Typeface.DEFAULT)
                val boldTypeface = TypefaceSpan(jc.getFont(b.root.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD) ?: Typeface.DEFAULT)

                // As on the car page, the content callback advances the pager by one page before
                // it refreshes the map.
                b.content.listenerAction {
                    viewPager.currentItem++
                    updateMap()
                }

                val indicator: CircleIndicator = b.indicator
                indicator.removeAllViews()
                CircleIndicator.setViewPager(indicator, viewPager, i.primaryColor)
                indicator.listenerAction { updateMap() }

                indicator.contentDescription =
                    indicator.context.getString(R.string.accessibility_journey_guidance_card_step, position + 1, (viewPager.adapter as GuidancePagerAdapter).items.size)

                val guideDuration: TextView = b.duration
                guideDuration.typeface = jc.getFont(guideDuration.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
                guideDuration.setTextColor(i.primaryColor)
                // Shows the leg duration, in seconds, through durationText, in the theme's primary
                // colour and the semi-bold numeric font.
                guideDuration.text = DisplayHelpers.durationText(guideDuration.context, durationGuidePub, 28)

                val publicTransportConnection: TextView = b.takeThe
                // Joins five parts in order. First comes the "take the" text plus two spaces, in
                // regular weight. Then the mode text and the line badge. Then two spaces, "in the
                // direction of" and one space, in regular weight. Last comes the direction text in
                // semi-bold. The two-space gaps keep the badges apart from the words on either
                // side.
                val takeTheTxt = SpannableStringBuilder()

                var str = publicTransportConnection.context.getString(R.string.take_the)
                str = str.plus("  ")
                var txt = SpannableString(str)
                txt.setSpan(regularTypeface, 0, txt.length, 0)
                takeTheTxt.append(txt)

                // commercialModeText and lineBadge are given the TextView's lineHeight so the
                // inserted mode text and badge are sized to the line they sit in.
                val txt2 = DisplayHelpers.commercialModeText(publicTransportConnection.context, line.commercialModeId, transportGuide.mode, publicTransportConnection.lineHeight)
                takeTheTxt.append(txt2)

                val txt3 = DisplayHelpers.lineBadge(publicTransportConnection.context, line, publicTransportConnection.lineHeight)
                takeTheTxt.append(txt3)

                str = publicTransportConnection.context.getString(R.string.in_the_direction_of)
                str = "  ".plus(str)
                str = str.plus(" ")
                txt = SpannableString(str)
                txt.setSpan(regularTypeface, 0, txt.length, 0)
                takeTheTxt.append(txt)

                str = DisplayHelpers.directionText(transportGuide.direction)
                txt = SpannableString(str)
                txt.setSpan(boldTypeface, 0, txt.length, 0)
                takeTheTxt.append(txt)

                publicTransportConnection.text = takeTheTxt

                // The get-off text is filled with a space plus the arrival name, and the last
                // arrivalPart.length characters are made semi-bold. This only works when the
                // resource puts its placeholder at the end. For example, 10 leading characters
                // plus " Gare" gives 15 characters: 0 to 10 regular and 10 to 15 bold.
                val arrived: TextView = b.getOfAt
                val arrivedTxt = SpannableStringBuilder()
                val arrivalPart = " " + arrivalName
                str = b.root.context.getString(R.string.get_of_at, arrivalPart)
                txt = SpannableString(str)
                txt.setSpan(regularTypeface, 0, (str.length - arrivalPart.length), 0)
                txt.setSpan(boldTypeface, (str.length - arrivalPart.length), str.length, 0)
                arrivedTxt.append(txt)

                arrived.text = arrivedTxt
                arrived.setTextColor(Color.BLACK)

                val stops: Space = b.waitSpace

                val mapline: AppCompatTextView = b.wait
                // A waiting value of -1 means there is no wait, so the wait chip and its spacer
                // are hidden. Any other value, 0 included, shows both, with the "wait" text
                // followed by durationText of the waiting seconds.
                if (transportGuide.waiting != -1) {
                    mapline.tint(line_color)
                    mapline.tintCompoundDrawables(color2)
                    mapline.setTextColor(color2)
                    mapline.typeface = jc.getFont(mapline.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                    mapline.text = mapline.context.getString(R.string.wait).plus(" ").plus(DisplayHelpers.durationText(mapline.context, transportGuide.waiting, 26))
                    mapline.show()
                    stops.show()
                } else {
                    mapline.hide()
                    stops.hide()
                }
                // The map line image takes the adjusted line colour, so a white line draws in the
                // replacement colour here too.
                val mapLineStop: ImageView = b.mapLine
                mapLineStop.tint(line_color)

                val guide: TextView = b.departure
                guide.typeface = jc.getFont(guide.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
                guide.text = departureName

                val hours: TextView = b.departureTime
                hours.typeface = jc.getFont(hours.context, FontFamily.NUMERIC, FontWeight.REGULAR)

                // The departure time uses the same locale-based time pattern as the arrival time
                // below.
                val time: String = connectionHoursTime.formatDateTime(
                    hours.context.resources.getTimePattern()
                )
                hours.text = time

                val stopsLine: MaterialButton = b.stationsButton

                //stops in between
                if (inBetweenStations.isNotEmpty()) {
                    // The stops button counts the in-between stations plus one. Three in-between
                    // stations give 4, which is used both to pick the plural form and as its
                    // number.
                    stopsLine.typeface = jc.getFont(stopsLine.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
                    stopsLine.text =
                        stopsLine.resources.getQuantityString(
                            R.plurals.stop,
                            inBetweenStations.size + 1,
                            inBetweenStations.size + 1
                        )

                    stopsLine.setButtonTint(line_color)
                    // The button hands this model to holder.onItemToggle. Each bind sets the
                    // listener again, so it always points to the current item.
                    stopsLine.setOnClickListener { holder.onItemToggle(transportGuide) }
                    stopsLine.show()

                    val stationsLayout: LinearLayout = b.stations
                    // Rows from earlier binds are removed first. Then one row is added for each
                    // station name, in list order, with the line colour on its icon and the name
                    // as its label.
                    stationsLayout.removeAllViews()
                    inBetweenStations.forEach { station ->
                        val binding = LandadorJourneyHolderGuidanceStationBinding.inflate(LayoutInflater.from(stationsLayout.context), stationsLayout)

                        val stationIcon: ImageView = binding.icon
                        stationIcon.tint(color.color)

                        val stationLabel: TextView = binding.label
                        stationLabel.typeface = jc.getFont(stationLabel.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
                        stationLabel.text = station

                        stationsLayout.addView(binding.root)
                    }
                }
                else {
                    // With no in-between stations the click listener is cleared, so a reused
                    // holder cannot toggle a previous item, and the button and its arrow are
                    // hidden.
                    stopsLine.setOnClickListener(null)
                    stopsLine.hide()
                    b.stationsArrow.hide()
                }

                val arrivedStop: TextView = b.arrival
                // The arrival name's bottom margin is 24 dp when there are no in-between stations
                // and 8 dp otherwise. dpToPx turns that into pixels for the current screen.
                arrivedStop.updateMargins(bottom = dpToPx(if (inBetweenStations.isEmpty()) 24f else 8f))
                arrivedStop.typeface = jc.getFont(arrivedStop.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
                arrivedStop.text = arrivalName

                val arrivedTime: TextView = b.arrivalTime
                arrivedTime.typeface = jc.getFont(arrivedTime.context, FontFamily.NUMERIC, FontWeight.REGULAR)

                // The arrival time is the departure time plus the leg duration in seconds. For
                // example, 14:05 plus 1200 gives "14:25" in a French locale and "2:25" elsewhere.
                val _destination = connectionHoursTime.plusSeconds(durationGuidePub).formatDateTime(
                    arrivedTime.context.resources.getTimePattern()
                )
                arrivedTime.text = _destination

                val test: ConstraintLayout = b.container
                // The page's spoken description is built from the waiting value, the line's
                // physical mode and id, both stop names, and the same direction text used in the
                // visible line.
                transportGuide.let { newItem ->
                    test.contentDescription =
                        DisplayHelpers.transitPageText(
                            test.context,
                            newItem.waiting,
                            newItem.line.physicalModeId,
                            newItem.line.id,
                            newItem.departure,
                            newItem.arrival,
                            DisplayHelpers.directionText(newItem.direction)
                        )
                }

                // As on the car page, bind receives the model only after the views have been set.
                holder.bind(transportGuide)
            }

            // GuidenceTransfert
            is TransferCardBinder -> {
                // Only a TransferCardBinder is created for viewType 3. duration counts seconds and
                // is formatted both for the visible duration and for the spoken text.
                val transferGuide = item as TransferGuidanceItemModel
                val durationbtwTransfert = transferGuide.duration

                // The connection line is optional; it is read here and checked together with the
                // connection mode further down.
                val line2 = transferGuide.publicTransportConnectionLine
                val b: LandadorJourneyHolderGuidanceTransferBinding = holder.binding

                // The transfer page's content callback advances the pager one page and then
                // refreshes the map.
                b.content.listenerAction {
                    viewPager.currentItem++
                    updateMap()
                }

                // The spoken text is the change-line string and ". ", then the walking instruction
                // filled with the arrival name, the duration text and an empty last argument, and
                // finally ".".
                b.container.contentDescription =
                    b.container.context.getString(
                        R.string.change_line
                    ) + ". " + b.container.context.getString(
                        R.string.accessibility_journey_guidance_card_walking_step_instruction,
                        transferGuide.arrival,
                        DisplayHelpers.durationText(b.container.context, durationbtwTransfert, 28), "") + "."

                val indicator: CircleIndicator = b.indicator
                indicator.removeAllViews()
                val i = holder.identifier
                CircleIndicator.setViewPager(indicator, viewPager, i.primaryColor)
                indicator.listenerAction { updateMap() }

                indicator.contentDescription =
                    indicator.context.getString(R.string.accessibility_journey_guidance_card_step, position + 1, (viewPager.adapter as GuidancePagerAdapter).items.size)

                val jc = holder.journeyConfig

                // The change-line view only gets the numeric typeface. Its text is left as the
                // layout defines it.
                val hours: TextView = b.changeLine
                hours.typeface = jc.getFont(hours.context, FontFamily.NUMERIC, FontWeight.REGULAR)

                val duration: TextView = b.duration
                duration.setTextColor(i.primaryColor)
                duration.typeface = jc.getFont(duration.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
                duration.text = DisplayHelpers.durationText(duration.context, durationbtwTransfert, 28)

                val publicTransportConnection: TextView = b.connection
                val connectionMode = transferGuide.publicTransportConnectionMode
                // The connection line shows only when both the connection mode and the line are
                // known. It is then the mode text, a space, the line badge, and a regular-weight
                // span holding a space plus the arrival name. Otherwise the view is hidden.
                if (connectionMode != null && line2 != null) {
                    val txt = SpannableStringBuilder()
                    val regularTypeface = TypefaceSpan(jc.getFont(publicTransportConnection.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR) ?: Typeface.DEFAULT)
                    val lineTxt = DisplayHelpers.commercialModeText(publicTransportConnection.context, line2.commercialModeId, connectionMode, publicTransportConnection.lineHeight)
                    txt.append(lineTxt)
                    txt.append(" ")
                    val line_number = DisplayHelpers.lineBadge(publicTransportConnection.context, line2, publicTransportConnection.lineHeight)
                    txt.append(line_number)
                    val str3 = " " + transferGuide.arrival
                    val txt2 = SpannableString(str3)
                    txt2.setSpan(regularTypeface, 0, str3.length, 0)
                    txt.append(txt2)

                    publicTransportConnection.text = txt
                    publicTransportConnection.setTextColor(Color.BLACK)
                    publicTransportConnection.show()
                }
                else
                    publicTransportConnection.hide()
                // bind receives the transfer model after the views above have been set.
                holder.bind(transferGuide)
            }

            // WalkingGuidanceItemModelHolder
            is WalkingGuidanceItemModelHolder -> {
                // The whole walking page is bound by the holder's bindGuidance, which is given the
                // pager, the adapter position and updateMap.
                val guideMapGuide = item as WalkingGuidanceItemModel
                holder.bindGuidance(guideMapGuide, viewPager, position, updateMap)
            }
        }
    }

    /**
     * Maps each viewType to a layout and a holder: 0 is arrival, 1 car, 2 public transport, 3
     * transfer and 4 walking. Any other value throws RuntimeException. Every branch follows the
     * same pattern: inflate, check each required child in turn, build the binding by hand, and
     * return the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuidanceViewHolder {
        when (viewType) {
            0 -> {
                // The layout is inflated with attachToParent set to false, because RecyclerView
                // attaches holder views to the parent itself.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_journey_holder_guidance_arrival, parent, false)
                // id always holds the id currently being looked up. When a lookup returns null,
                // return@run leaves the block, and the throw after it names that id's resource. A
                // missing place view, for example, reports
                // text_view_holder_guidance_arrival_place.
                var id = R.id.circle_indicator_holder_guidance_arrival
                // run is inline, so the return at the end of this block returns from
                // onCreateViewHolder itself. Reaching the code after the block therefore always
                // means a required view was missing.
                run {
                    val indicator = ViewBindings.findChildViewById<CircleIndicator>(view, id) ?: return@run
                    id = R.id.constraint_layout_holder_guidance_arrival
                    val container = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_arrival_leaf
                    val leafIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_arrival_pin
                    val pinIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                    id = R.id.linear_layout_holder_guidance_arrival_content
                    val content = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                    id = R.id.linear_layout_holder_guidance_arrival_info
                    val info = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                    id = R.id.text_adapter_text_view_holder_guidance_arrival_car_carbon_dots
                    val carCarbonDots = ViewBindings.findChildViewById<TextAdapterTextView>(view, id) ?: return@run
                    id = R.id.text_adapter_text_view_holder_guidance_arrival_journey_carbon_dots
                    val journeyCarbonDots = ViewBindings.findChildViewById<TextAdapterTextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_arrival_car_carbon
                    val carCarbon = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_arrival_car_carbon_title
                    val carCarbonTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_arrival_journey_carbon
                    val journeyCarbon = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_arrival_journey_carbon_title
                    val journeyCarbonTitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_arrival_place
                    val place = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_arrival_text
                    val text = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_arrival_time
                    val time = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    // The binding constructor takes its arguments by position, so they must stay
                    // in the order of its parameters. Several arguments share a type, such as the
                    // TextViews, so swapping two of them would still compile but wire the wrong
                    // views. The root cast throws ClassCastException if the layout root is not a
                    // LockableScrollView.
                    val binding = LandadorJourneyHolderGuidanceArrivalBinding(
                        view as LockableScrollView, indicator, container, leafIcon, pinIcon, content, info,
                        carCarbonDots, journeyCarbonDots, carCarbon, carCarbonTitle, journeyCarbon,
                        journeyCarbonTitle, place, text, time
                    )
                    // This is the holder type that onBindViewHolder treats as an arrival page.
                    return ScrollCardHolder(binding)
                }
                // This line is reached only through a return@run, with id set to the view that was
                // not found.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_journey_holder_guidance_car, parent, false)
                // The car layout's lookups follow the same rules: each missing view stops the
                // block, and id names it in the exception.
                var id = R.id.card_view_holder_guidance_car_content
                run {
                    val cardView = ViewBindings.findChildViewById<MaterialCardView>(view, id) ?: return@run
                    id = R.id.circle_indicator_holder_guidance_car
                    val indicator = ViewBindings.findChildViewById<CircleIndicator>(view, id) ?: return@run
                    id = R.id.constraint_layout_holder_guidance_car_connection
                    val connection = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
                    id = R.id.frame_layout_holder_guidance_car_arrival_next_departures
                    val nextDeparturesFrame = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
                    id = R.id.image_view_guidance_place_available_places_badge
                    val placesBadge = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                    id = R.id.image_view_guidance_place_available_places_badge_icon
                    val placesBadgeIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                    id = R.id.image_view_guidance_place_available_prm_badge
                    val prmBadge = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                    id = R.id.image_view_guidance_place_available_prm_badge_icon
                    val prmBadgeIcon = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_car_arrival_next_departures
                    val nextDeparturesIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_car_destination_icon
                    // This view is looked up only so that its absence raises the exception. The
                    // result is not kept and is not passed to the binding.
                    ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_car_icon
                    ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_car_parking_icon
                    val parkingIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
                    id = R.id.layout_guidance_places_available
                    val placesAvailable = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
                    id = R.id.linear_layout_holder_guidance_car_arrival_next_departures
                    val nextDeparturesLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                    id = R.id.linear_layout_holder_guidance_car_content
                    val content = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                    id = R.id.shimmer_frame_layout_holder_guidance_car_arrival_next_departures
                    val nextDeparturesShimmer = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, id) ?: return@run
                    id = R.id.text_view_guidance_place_available_places_badge
                    val placesBadgeText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_guidance_place_available_prm_badge
                    val prmBadgeText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_car_arrival
                    val arrival = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_car_arrival_next_departures
                    val nextDepartures = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_car_arrival_next_departures_unavailable
                    val nextDeparturesUnavailable = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_car_destination_time
                    val destinationTime = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_car_drive_towards
                    val driveTowards = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_car_duration
                    val duration = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_car_then_park
                    val thenPark = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_low_emission_zone
                    val lowEmissionZone = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    val binding = LandadorJourneyHolderGuidanceCarBinding(
                        view as LockableScrollView, cardView, indicator, connection, nextDeparturesFrame,
                        placesBadge, placesBadgeIcon, prmBadge, prmBadgeIcon, nextDeparturesIcon, parkingIcon,
                        placesAvailable, nextDeparturesLayout, content, nextDeparturesShimmer, placesBadgeText,
                        prmBadgeText, arrival, nextDepartures, nextDeparturesUnavailable, destinationTime,
                        driveTowards, duration, thenPark, lowEmissionZone
                    )
                    // viewType 1 returns a WalkingStepBinder, which onBindViewHolder fills with a
                    // CarGuidanceItemModel.
                    return WalkingStepBinder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_journey_holder_guidance_public_transport, parent, false)
                var id = R.id.barrier_holder_guidance_public_transport
                run {
                    // The barrier is required to exist but is not passed to the binding; the same
                    // holds for the unnamed layout lookup below it.
                    ViewBindings.findChildViewById<Barrier>(view, id) ?: return@run
                    id = R.id.circle_indicator_holder_guidance_public_transport
                    val indicator = ViewBindings.findChildViewById<CircleIndicator>(view, id) ?: return@run
                    id = R.id.constraint_layout_holder_guidance_public_transport
                    ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
                    id = R.id.constraint_layout_holder_guidance_public_transport_connection
                    val connection = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
                    id = R.id.constraint_layout_holder_guidance_public_transport_container
                    val container = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_public_transport_connection_next_departures
                    val nextDeparturesIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_public_transport_map_line
                    val mapLine = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_public_transport_stations_arrow
                    val stationsArrow = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
                    id = R.id.linear_layout_holder_guidance_public_transport_connection_next_departures
                    val nextDeparturesLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                    id = R.id.linear_layout_holder_guidance_public_transport_content
                    val content = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                    id = R.id.linear_layout_holder_guidance_public_transport_stations
                    val stations = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                    id = R.id.material_button_holder_guidance_public_transport_stations
                    val stationsButton = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
                    id = R.id.shimmer_frame_layout_holder_guidance_public_transport_connection_next_departures
                    val nextDeparturesShimmer = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, id) ?: return@run
                    id = R.id.space_holder_guidance_public_transport_wait
                    val waitSpace = ViewBindings.findChildViewById<Space>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_public_transport_arrival
                    val arrival = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_public_transport_arrival_time
                    val arrivalTime = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_public_transport_connection
                    val connectionText = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_public_transport_connection_next_departures
                    val nextDepartures = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_public_transport_connection_next_departures_unavailable
                    val nextDeparturesUnavailable = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_public_transport_departure
                    val departure = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_public_transport_departure_time
                    val departureTime = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_public_transport_duration
                    val duration = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_public_transport_get_of_at
                    val getOfAt = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_public_transport_take_the
                    val takeThe = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_public_transport_wait
                    val wait = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                    val binding = LandadorJourneyHolderGuidancePublicTransportBinding(
                        view as LockableScrollView, indicator, connection, container, nextDeparturesIcon,
                        mapLine, stationsArrow, nextDeparturesLayout, content, stations, stationsButton,
                        nextDeparturesShimmer, waitSpace, arrival, arrivalTime, connectionText, nextDepartures,
                        nextDeparturesUnavailable, departure, departureTime, duration, getOfAt, takeThe, wait
                    )
                    // This holder is matched by the public transport branch of onBindViewHolder.
                    return ConnectionCardBinder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_journey_holder_guidance_transfer, parent, false)
                var id = R.id.circle_indicator_holder_guidance_transfer
                run {
                    val indicator = ViewBindings.findChildViewById<CircleIndicator>(view, id) ?: return@run
                    id = R.id.constraint_layout_holder_guidance_transfer_content
                    val container = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@run
                    id = R.id.frame_layout_holder_guidance_transfer_next_departures
                    val nextDeparturesFrame = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_transfer_icon
                    // The transfer icon is required to exist but is not kept.
                    ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_transfer_next_departures
                    val nextDeparturesIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
                    id = R.id.linear_layout_holder_guidance_transfer_content
                    val content = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                    id = R.id.linear_layout_holder_guidance_transfer_next_departures
                    val nextDeparturesLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                    id = R.id.shimmer_frame_layout_holder_guidance_transfer_next_departures
                    val nextDeparturesShimmer = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_transfer_change_line
                    val changeLine = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_transfer_connection
                    val connection = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_transfer_duration
                    val duration = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_transfer_next_departures
                    val nextDepartures = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_transfer_next_departures_unavailable
                    val nextDeparturesUnavailable = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                    val binding = LandadorJourneyHolderGuidanceTransferBinding(
                        view as LockableScrollView, indicator, container, nextDeparturesFrame, nextDeparturesIcon,
                        content, nextDeparturesLayout, nextDeparturesShimmer, changeLine, connection, duration,
                        nextDepartures, nextDeparturesUnavailable
                    )
                    // This holder is matched by the transfer branch of onBindViewHolder.
                    return TransferCardBinder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_journey_holder_guidance_walking, parent, false)
                var id = R.id.circle_indicator_holder_guidance_walking
                run {
                    val indicator = ViewBindings.findChildViewById<CircleIndicator>(view, id) ?: return@run
                    id = R.id.frame_layout_holder_guidance_walking_arrival_next_departures
                    val nextDeparturesFrame = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_walking_arrival_icon
                    // This icon and the walking icon below are required but not kept for the
                    // binding.
                    ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_walking_arrival_next_departures
                    val nextDeparturesIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, id) ?: return@run
                    id = R.id.image_view_holder_guidance_walking_icon
                    ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                    id = R.id.linear_layout_holder_guidance_walking
                    val walkingLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                    id = R.id.linear_layout_holder_guidance_walking_arrival_next_departures
                    val nextDeparturesLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                    id = R.id.linear_layout_holder_guidance_walking_content
                    val content = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
                    id = R.id.shimmer_frame_layout_holder_guidance_walking_arrival_next_departures
                    val nextDeparturesShimmer = ViewBindings.findChildViewById<ShimmerFrameLayout>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_walking_arrival
                    val arrival = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_walking_arrival_next_departures
                    val nextDepartures = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_walking_arrival_next_departures_unavailable
                    val nextDeparturesUnavailable = ViewBindings.findChildViewById<AppCompatTextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_walking_arrival_time
                    val arrivalTime = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_walking_duration
                    val duration = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    id = R.id.text_view_holder_guidance_walking_instruction
                    val instruction = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
                    val binding = LandadorJourneyHolderGuidanceWalkingBinding(
                        view as LockableScrollView, indicator, nextDeparturesFrame, nextDeparturesIcon,
                        walkingLayout, nextDeparturesLayout, content, nextDeparturesShimmer, arrival,
                        nextDepartures, nextDeparturesUnavailable, arrivalTime, duration, instruction
                    )
                    // This holder is matched by the walking branch, which delegates all of its
                    // binding to bindGuidance.
                    return WalkingGuidanceItemModelHolder(binding)
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }

            else -> throw RuntimeException("Wrong viewType: $viewType")
        }
    }
}
