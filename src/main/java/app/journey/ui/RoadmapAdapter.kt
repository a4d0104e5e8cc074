/*
 * Binds one kind of roadmap row, picked once by the constructor's viewType rather than per
 * position, from an untyped item list. The kinds are line markers drawn from LineModel items,
 * public-transport notes and on-demand entries built from SpannableStringBuilder text, and period
 * rows built from PeriodModel. onCreateViewHolder inflates the layout for that kind, checks that
 * each required child view exists and wraps the result in the matching holder. onBindViewHolder
 * then casts both the holder and the item at the holder's binding position to the types of the
 * same branch. Both methods switch on the same fixed viewType, so one adapter instance serves only
 * one row kind.
 */
package app.journey.ui

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import java.util.Locale
import app.journey.ui2.ConstraintBindingHolder
import app.journey.ui2.LinearItemHolder
import traffic.ui.SectionViewHolder
import traffic.config.TrafficConfiguration
import app.filter.model.PeriodModel
import app.journey.model.LineModel
import recycler.RecyclerAdapter
import recycler.RecyclerHolder
import app.mapview.MapHelper
import views.ViewUtils
import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings
import app.transit.ui.TransitUiUtils
import androidx.core.os.ConfigurationCompat
import app.callback.formatDate
import app.theme.ThemeColors
import fonts.FontFamily
import fonts.FontWeight
import bindings.LineMarkerHolder
import com.valratix.mobi.databinding.LandadorJourneyHolderRoadmapPublicTransportNoteBinding
import com.valratix.mobi.databinding.LandadorJourneyHolderRoadmapPublicTransportOnDemandBinding
import tint.setDrawableTint
import traffic.config.TrafficSdk
import evmetia.HeaderBinding

/**
 * The element type in items must match viewType: LineModel for 0, SpannableStringBuilder for 1 and
 * 2, PeriodModel for anything else. A wrong or null element fails at its cast during binding. Any
 * viewType outside 0–2 falls through to the period layout.
 */
class RoadmapAdapter(val items: ArrayList<Any?>, val viewType: Int) :
    RecyclerAdapter() {
    companion object {
        /**
         * Rows drawn as line icons from LineModel items.
         */
        const val VIEW_TYPE_LINE_MARKER: Int = 0

        /**
         * Rows showing note text with a divider.
         */
        const val VIEW_TYPE_PUBLIC_TRANSPORT_NOTE: Int = 1

        /**
         * Rows showing on-demand text, with a reservation view on the first row only.
         */
        const val VIEW_TYPE_PUBLIC_TRANSPORT_ON_DEMAND: Int = 2
    }

    /**
     * Every element counts as a row, including null ones.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The item is read at the holder's bindingAdapterPosition, not at the position parameter. The
     * branch is chosen by the adapter's own viewType, the same value onCreateViewHolder used, so
     * each cast matches the holder that was created.
     */
    override fun onBindViewHolder(holder: RecyclerHolder, position: Int) {
        when (this.viewType) {
            VIEW_TYPE_LINE_MARKER -> {
                val bindingHolder = holder as ScheduleItemViewHolder
                val lineModel = items[bindingHolder.bindingAdapterPosition] as LineModel
                // The icon is drawn into the holder's root layout from the line's code, commercial
                // mode and both colours.
                MapHelper.drawLineIcon(
                    bindingHolder.binding.rootLayout, lineModel.code, lineModel.commercialModeId,
                    lineModel.color, lineModel.textColor, 18f, 12f
                )
            }

            VIEW_TYPE_PUBLIC_TRANSPORT_NOTE -> {
                val bindingHolder3 = holder as ConstraintBindingHolder
                val spannedString = items[bindingHolder3.bindingAdapterPosition] as SpannableStringBuilder
                // Example: with three notes, positions 0 and 1 hide the divider and position 2
                // shows it.
                val isLastNote = bindingHolder3.bindingAdapterPosition == items.lastIndex
                val binding3 = bindingHolder3.binding
                val binding4 = binding3.contentView
                val journeyConfig = bindingHolder3.journeyModel
                // The font comes from the holder's journeyModel, in the alphanumeric family at
                // regular weight.
                binding4.typeface = journeyConfig.getFont(
                    binding4.getContext(),
                    FontFamily.ALPHANUMERIC,
                    FontWeight.REGULAR
                )
                binding4.setText(spannedString)
                // Links inside the spanned note take the journey's primary colour.
                binding4.setLinkTextColor(bindingHolder3.journeyModel.colors.primaryColor)
                val separatorView = binding3.dividerView
                // Both cases set visibility explicitly because holders are recycled. Without this,
                // a row rebound at another position would keep the previous row's divider state.
                if (!isLastNote) {
                    ViewUtils.hide(separatorView)
                } else {
                    ViewUtils.show(separatorView)
                }
            }

            VIEW_TYPE_PUBLIC_TRANSPORT_ON_DEMAND -> {
                val bindingHolder4 = holder as LinearItemHolder
                val spannedString = items[bindingHolder4.bindingAdapterPosition] as SpannableStringBuilder
                // Only position 0 takes this branch: the reservation view is tinted, given its
                // font and colour, then shown, and the separator hidden.
                val isFirstOnDemandItem = bindingHolder4.bindingAdapterPosition == 0
                // journeyConfig and journeyModel read the same holder property, so they name one
                // object.
                val journeyConfig = bindingHolder4.journeyModel
                val journeyModel = bindingHolder4.journeyModel
                val binding5 = bindingHolder4.binding
                val binding6 = binding5.reservationView
                val separatorView2 = binding5.separatorView
                // As with the notes, both branches set both views. A recycled holder therefore
                // never carries a stale reservation view or separator.
                if (isFirstOnDemandItem) {
                    binding6.setDrawableTint(
                        journeyModel.colors.primaryColor
                    )
                    binding6.typeface =
                        journeyConfig.getFont(
                            binding6.getContext(),
                            FontFamily.ALPHANUMERIC,
                            FontWeight.REGULAR
                        )
                    binding6.setTextColor(journeyModel.colors.primaryColor)
                    ViewUtils.show(binding6)
                    ViewUtils.hide(separatorView2)
                } else {
                    // Every later row hides the reservation view and shows the separator.
                    ViewUtils.hide(binding6)
                    ViewUtils.show(separatorView2)
                }
                // The description gets its font, text and link colour at every position, whether
                // or not it is the first.
                val binding7 = binding5.descriptionView
                val alphanumeric2 = journeyConfig.getFont(
                    binding7.getContext(),
                    FontFamily.ALPHANUMERIC,
                    FontWeight.REGULAR
                )
                binding7.setTypeface(alphanumeric2)
                binding7.setText(spannedString)
                binding7.setLinkTextColor(journeyModel.colors.primaryColor)
            }

            else -> {
                // Period rows hold the start date in subtitleText and the end date in titleText.
                val bindingHolder2 = holder as SectionViewHolder
                val periodModel = items[bindingHolder2.bindingAdapterPosition] as PeriodModel
                val sectionBinding = bindingHolder2.binding
                val binding = sectionBinding.subtitleText
                // The traffic module's configuration.
                val resources = TrafficSdk.getInstance().configuration
                // With application periods off, neither text view gets font, colour or text here,
                // so each keeps what it was inflated or last bound with.
                if (resources.features.applicationPeriods) {
                    // The typeface comes from the traffic configuration, not from a journey model.
                    binding.typeface = resources.getTypeface(
                        binding.getContext(),
                        FontFamily.ALPHANUMERIC,
                        FontWeight.REGULAR
                    )
                    // Night palette when DisplayHelpers.isNightMode is true for the context, day palette otherwise;
                    // the same choice colours the date span below.
                    binding.setTextColor((if (DisplayHelpers.isNightMode(binding.getContext())) ThemeColors.primaryText.nightColor() else ThemeColors.primaryText.dayColor()).color)
                    val begin = periodModel.begin
                    // This uses the first locale of the view's resource configuration. If that
                    // lookup gives null, the safe call yields null, the comparison fails and the
                    // "M/d/" prefix stays.
                    val locale = ConfigurationCompat.getLocales(binding.getResources().getConfiguration()).get(0)
                    var str = "M/d/"
                    // Any French locale, whatever its country, puts the day first. The format ends up "dd/MM/yy" or
                    // "M/d/yy".
                    if (locale?.language == Locale.FRENCH.language) {
                        str = "dd/MM/"
                    }
                    val format = str + "yy"

                    // formatDate renders begin with the chosen pattern.
                    val formatString = formatDate(format, begin)
                    // The text is the from_date label, one space, then the formatted date.
                    val str8 = String.format(
                        "%s %s",
                        binding.getContext().getString(R.string.from_date),
                        formatString
                    )

                    val spannable = SpannableString(str8)
                    // spannable2 is the same object as spannable.
                    val spannable2 = spannable
                    val colorLevel = if (DisplayHelpers.isNightMode(
                            binding.getContext()
                        )
                    ) ThemeColors.primaryText.nightColor() else ThemeColors.primaryText.dayColor()

                    val characterStyle: CharacterStyle = ForegroundColorSpan(colorLevel.color)
                    // Example: if the label read "From" and the date "3/5/24", the text is "From
                    // 3/5/24", so i is 5 and the span ends at 11, covering only the date. indexOf
                    // returns the first match, so the span lands on the date only when that text
                    // does not appear earlier in the string.
                    val i = spannable2.indexOf(formatString)
                    spannable.setSpan(
                        characterStyle, i, formatString.length + spannable2.indexOf(formatString), 0
                    )
                    // A second span, style 1 with flags 18, covers the same range, so the date
                    // carries both the colour and this style.
                    val characterStyle2: CharacterStyle = StyleSpan(1)
                    spannable.setSpan(
                        characterStyle2,
                        spannable2.indexOf(formatString),
                        formatString.length + spannable2.indexOf(formatString),
                        18
                    )
                    binding.setText(spannable)
                }
                val binding2 = sectionBinding.titleText
                // end may be null, unlike begin, which is used directly.
                val end = periodModel.end
                // This uses the same feature gate as the start text, so both rows change together.
                if (resources.features.applicationPeriods) {
                    binding2.typeface = resources.getTypeface(
                        binding2.getContext(),
                        FontFamily.ALPHANUMERIC,
                        FontWeight.REGULAR
                    )
                    binding2.setTextColor((if (DisplayHelpers.isNightMode(binding2.getContext())) ThemeColors.primaryText.nightColor() else ThemeColors.primaryText.dayColor()).color)
                    var str3 = "M/d/"
                    // With no end date, the "until further notice" phrase takes the place of the
                    // date. The spans below then cover that phrase: for example, "To until further
                    // notice" would style everything after "To ".
                    if (end == null) {
                        str3 = binding2.getContext().getString(R.string.until_further_notice)
                    } else {
                        // A null locale keeps the "M/d/" prefix.
                        val locale = ConfigurationCompat.getLocales(binding2.getContext().getResources().getConfiguration()).get(0)
                        if (locale?.language == Locale.FRENCH.language) {
                            str3 = "dd/MM/"
                        }
                        val format = str3 + "yy"

                        // From here str3 holds the text to show, not the pattern.
                        str3 = formatDate(format, end)
                    }
                    // The text is the to_date label, one space, then str3.
                    val str5 = String.format(
                        "%s %s",
                        binding2.getContext().getString(R.string.to_date),
                        str3
                    )


                    val spannable3 = SpannableString(str5)
                    // spannable4 is the same object as spannable3.
                    val spannable4 = spannable3
                    val colorLevel2 = if (DisplayHelpers.isNightMode(
                            binding2.getContext()
                        )
                    ) ThemeColors.primaryText.nightColor() else ThemeColors.primaryText.dayColor()

                    val characterStyle3: CharacterStyle = ForegroundColorSpan(colorLevel2.color)
                    // The span start is the first occurrence of str3. It ends str3.length
                    // characters later.
                    val i3 = spannable4.indexOf(str3)
                    spannable3.setSpan(
                        characterStyle3,
                        i3,
                        str3.length + spannable4.indexOf(str3),
                        0
                    )
                    // A second span, style 1 with flags 18, covers the same range.
                    val characterStyle4: CharacterStyle = StyleSpan(1)
                    spannable3.setSpan(
                        characterStyle4,
                        spannable4.indexOf(str3),
                        str3.length + spannable4.indexOf(str3),
                        18
                    )
                    binding2.setText(spannable3)
                }
            }
        }
    }

    /**
     * This switches on this.viewType and ignores the viewType parameter, so every holder matches
     * the branch onBindViewHolder takes. Each layout is inflated with attachToRoot false and
     * attached later by the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder {
        when (this.viewType) {
            VIEW_TYPE_LINE_MARKER -> {
                val inflateView =
                    LayoutInflater.from(parent.context).inflate(
                    R.layout.landador_journey_view_line_marker,
                        parent,
                        false
                    )
                // Each required child is looked up by ID. A missing one throws
                // NullPointerException naming the resource.
                val imageViewFind = ViewBindings.findChildViewById<View>(
                    inflateView,
                    R.id.image_view_view_line_marker
                ) as ImageView?
                if (imageViewFind == null) {
                    throw NullPointerException("Missing required view with ID: " + inflateView.getResources()
                        .getResourceName(R.id.image_view_view_line_marker))
                }
                val textViewFind = ViewBindings.findChildViewById<View>(
                    inflateView,
                    R.id.text_view_view_line_marker
                ) as TextView?
                if (textViewFind == null) {
                    throw NullPointerException("Missing required view with ID: " + inflateView.getResources()
                        .getResourceName(R.id.text_view_view_line_marker))
                }
                // Only the root goes into LineMarkerHolder. The two lookups only check that the
                // image and text children exist. The cast fails if the layout's root is not a
                // FrameLayout.
                return ScheduleItemViewHolder(
                    LineMarkerHolder(
                        inflateView as FrameLayout
                    )
                )
            }

            VIEW_TYPE_PUBLIC_TRANSPORT_NOTE -> {
                val inflateView3 = LayoutInflater.from(parent.context).inflate(
                    R.layout.landador_journey_holder_roadmap_public_transport_note,
                    parent,
                    false
                )
                val view2 = inflateView3
                // The note text view is looked up by ID. A missing one throws NullPointerException
                // naming the resource.
                val textViewFind4 = ViewBindings.findChildViewById<View>(
                    view2, R.id.text_view_holder_roadmap_public_transport_note
                ) as TextView?
                if (textViewFind4 == null) {
                    throw NullPointerException("Missing required view with ID: " + view2.getResources()
                        .getResourceName(R.id.text_view_holder_roadmap_public_transport_note))
                }
                // The note divider is looked up by ID. A missing one throws NullPointerException
                // naming the resource.
                val viewFind = ViewBindings.findChildViewById<View>(
                    view2,
                    R.id.view_holder_roadmap_public_transport_note_divider
                )
                if (viewFind == null) {
                    throw NullPointerException("Missing required view with ID: " + view2.getResources()
                        .getResourceName(R.id.view_holder_roadmap_public_transport_note_divider))
                }
                // The root must be a ConstraintLayout for this cast to succeed.
                return ConstraintBindingHolder(
                    LandadorJourneyHolderRoadmapPublicTransportNoteBinding(
                        inflateView3 as ConstraintLayout,
                        textViewFind4,
                        viewFind
                    )
                )
            }

            VIEW_TYPE_PUBLIC_TRANSPORT_ON_DEMAND -> {
                val inflateView4 = LayoutInflater.from(parent.context).inflate(
                    R.layout.landador_journey_holder_roadmap_public_transport_on_demand,
                    parent,
                    false
                )
                val view3 = inflateView4
                // The description, mandatory-reservation view and separator are each looked up by
                // ID. A missing one throws NullPointerException naming the resource.
                val textViewFind5 = ViewBindings.findChildViewById<View>(
                    view3,
                    R.id.text_view_holder_roadmap_public_transport_on_demand_description
                ) as TextView?
                if (textViewFind5 == null) {
                    throw NullPointerException("Missing required view with ID: " + view3.getResources()
                        .getResourceName(R.id.text_view_holder_roadmap_public_transport_on_demand_description))
                }
                val appCompatTextViewFind = ViewBindings.findChildViewById<View>(
                    view3,
                    R.id.text_view_holder_roadmap_public_transport_on_demand_mandatory_reservation
                ) as AppCompatTextView?
                if (appCompatTextViewFind == null) {
                    throw NullPointerException("Missing required view with ID: " + view3.getResources()
                        .getResourceName(R.id.text_view_holder_roadmap_public_transport_on_demand_mandatory_reservation))
                }
                val viewFind2 = ViewBindings.findChildViewById<View>(
                    view3,
                    R.id.view_holder_roadmap_public_transport_on_demand_separator
                )
                if (viewFind2 == null) {
                    throw NullPointerException("Missing required view with ID: " + view3.getResources()
                        .getResourceName(R.id.view_holder_roadmap_public_transport_on_demand_separator))
                }
                // The root must be a LinearLayout for this cast to succeed.
                return LinearItemHolder(
                    LandadorJourneyHolderRoadmapPublicTransportOnDemandBinding(
                        inflateView4 as LinearLayout,
                        textViewFind5,
                        appCompatTextViewFind,
                        viewFind2
                    )
                )
            }

            else -> {
                val inflateView2 = LayoutInflater.from(parent.context).inflate(
                    R.layout.landador_traffic_holder_disruption_period,
                    parent,
                    false
                )
                // layout and view name the same inflated root, so the LinearLayout cast is checked
                // here before any child lookup.
                val layout = inflateView2 as LinearLayout
                val view = inflateView2
                // The end text view is looked up by ID. A missing one throws NullPointerException
                // naming the resource.
                val textViewFind2 = ViewBindings.findChildViewById<View>(
                    view,
                    R.id.text_view_holder_disruption_period_end
                ) as TextView?
                if (textViewFind2 == null) {
                    throw NullPointerException("Missing required view with ID: " + view.getResources()
                        .getResourceName(R.id.text_view_holder_disruption_period_end))
                }
                // The start text view is looked up by ID. A missing one throws
                // NullPointerException naming the resource.
                val textViewFind3 = ViewBindings.findChildViewById<View>(
                    view,
                    R.id.text_view_holder_disruption_period_start
                ) as TextView?
                if (textViewFind3 == null) {
                    throw NullPointerException("Missing required view with ID: " + view.getResources()
                        .getResourceName(R.id.text_view_holder_disruption_period_start))
                }
                return SectionViewHolder(
                    HeaderBinding(
                        layout,
                        textViewFind2,
                        textViewFind3
                    )
                )
            }
        }
    }
}
