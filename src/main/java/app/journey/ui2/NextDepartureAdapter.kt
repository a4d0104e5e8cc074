/*
 * Binds each same-journey schedule's next departure into a selectable row. The row holds a radio
 * button, the direction, a delay label, a blinking real-time icon, the scheduled time and the
 * delayed time, plus a spoken description. One delay value is worked out per bind, and it is zero
 * unless the journey's real-time delay feature is on. That value decides which time is spoken and
 * which views show, and it also decides the strike-through on the scheduled time. Rows are
 * recycled, so every view is explicitly shown or hidden, and every paint flag set or cleared, on
 * each bind.
 */
package app.journey.ui2

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Paint
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.SuperscriptSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback.formatDate
import app.common.getTimePattern
import app.callback.isSameDay
import app.callback.minutesBetween
import com.valratix.mobi.databinding.LandadorJourneyHolderRoadmapPublicTransportNextDepartureBinding
import fonts.FontFamily
import fonts.FontWeight
import app.journey.model.SameJourneyScheduleModel
import app.mapview.MapHelper
import app.prefs.SecurePrefs
import app.view.applyAccessibility
import views.hide
import views.show
import com.valratix.mobi.R
import org.joda.time.DateTime

/**
 * The adapter never changes the list or the selection itself. Selection comes from each model's
 * nextDeparture.isSelected, so the listener's owner must update the models and rebind for the
 * radio state to change.
 */
internal class NextDepartureAdapter(
	private val sameJourneySchedules: List<SameJourneyScheduleModel>,
	private val tintColor: Int,
	private val preferences: SecurePrefs,
	private val listener: SchedulesListener
): RecyclerView.Adapter<LinearLayoutHolder>()
{
	override fun getItemCount(): Int = sameJourneySchedules.size

	override fun onBindViewHolder(
		holder: LinearLayoutHolder,
		position: Int
	)
	{
		val model = sameJourneySchedules[holder.bindingAdapterPosition]
		val nextDeparture = model.nextDeparture
		val selectAction = { listener.onScheduleSelected(model, position) }
		
		val binding = holder.binding
		val font = holder.journeyModel
		
		val requestDateTimeIsNow = nextDeparture.requestDateTimeIsNow
		val direction = nextDeparture.direction
		val delayedPassage = nextDeparture.delayedPassage
		val passage = nextDeparture.passage
		val realTimeEnabled = font.features.showRealtimeDelays
		// With real-time delays on, the delay is the minutes from the scheduled passage to the
		// delayed passage. A missing delayed passage falls back to the passage itself. With the
		// feature off, the delay is forced to 0, so every delayed branch below is skipped.
		val mergedNextDepartureDelay = when (realTimeEnabled)
		{
			true -> passage.minutesBetween(delayedPassage ?: passage)
			else -> 0
		}
		// Minutes from now to the scheduled passage. The spoken time and the visible time both
		// start from this value.
		val minutesBetweenNowAndPassage = DateTime.now().minutesBetween(passage)
		
		with (binding.root)
		{
			applyAccessibility({ nextDeparture.isSelected })
			setOnClickListener()
			{
				// Tapping a row that is already selected does nothing, so the listener only hears
				// about changes of selection.
				if (!nextDeparture.isSelected)
					selectAction()
			}
			
			// A delayed departure uses the delayed passage and the minutes until it. Otherwise it
			// uses the scheduled passage and the minutes until it.
			val (departureTime, departureMinutes) = when (mergedNextDepartureDelay > 0)
			{
				true -> delayedPassage to (minutesBetweenNowAndPassage + mergedNextDepartureDelay)
				else -> passage to minutesBetweenNowAndPassage
			}
			
			val timeText = when
			{
				// Any value up to 60, negative included, is spoken as minutes. For example, 10
				// minutes to the passage plus a delay of 5 gives 15, which is read as minutes. At
				// 70 the clock time of departureTime is read instead.
				departureMinutes <= 60 ->
				{
					context.getString(R.string.accessibility_in_minutes,
						String.format("%s %s", departureMinutes, context.getString(R.string.units_minutes)))
				}
				
				else -> formatTime(resources, departureTime!!)
			}
			
			// The next-day phrase is added when the chosen departure time, delayed or scheduled,
			// falls on tomorrow's calendar day.
			val isNextDepartureTomorrow = departureTime!!.isSameDay(DateTime.now().plusDays(1))
			val dayText = when (isNextDepartureTomorrow)
			{
				true -> timeText + String.format(" %s", context.getString(R.string.accessibility_next_departure_on_next_day))
				else -> timeText
			}
			
			val departureText = context.getString(
				R.string.accessibility_roadmap_next_departure,
				direction,
				dayText
			)
			
			val delayed = when (mergedNextDepartureDelay > 0)
			{
				true -> String.format(" %s", context.getString(R.string.delayed))
				else -> ""
			}
			
			val selected = context.getString(
				if (nextDeparture.isSelected) R.string.accessibility_selected
				else R.string.accessibility_unselected
			)
			
			// The spoken text is the direction-and-time sentence, then a full stop, then the
			// optional delayed word with its own leading space, then the selection state.
			contentDescription = String.format(
				"%s.%s%s",
				departureText,
				delayed,
				selected
			)
		}
		
		with (binding.materialRadioButtonHolderRoadmapPublicTransportNextDeparture)
		{
			// Turning off the theme colors lets the single tintColor set below decide the radio
			// button's color.
			setUseMaterialThemeColors(false)
			isChecked = nextDeparture.isSelected
			buttonTintList = ColorStateList.valueOf(tintColor)
		}
		
		with (binding.textViewHolderRoadmapPublicTransportNextDepartureDirection)
		{
			typeface = font.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
			text = direction
		}
		
		with (binding.textViewHolderRoadmapPublicTransportNextDepartureDelay)
		{
			// The delay label keeps its layout text and only becomes visible when the delay is
			// positive.
			when (mergedNextDepartureDelay > 0)
			{
				true ->
				{
					typeface = font.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
					show()
				}
				
				else -> hide()
			}
		}
		
		with (binding.imageViewHolderRoadmapPublicTransportNextDepartureIcon)
		{
			// The icon shows and blinks in the journey's primary color only for real-time
			// departures.
			when (nextDeparture.isRealTime)
			{
				true ->
				{
					MapHelper.setTintColor(this, holder.journeyConfig.primaryColor)
					show()
					MapHelper.startBlinking(this)
				}
				
				else ->
				{
					// Clearing the animation stops any blinking left over from a recycled row
					// before the icon is hidden.
					animation = null
					hide()
				}
			}
		}
		
		with (binding.textViewHolderRoadmapPublicTransportNextDepartureTime)
		{
			val minutesToDeparture = minutesBetweenNowAndPassage
			
			typeface = font.getFont(context, FontFamily.NUMERIC, FontWeight.REGULAR)
			text =
				when
				{
					// Minutes are shown only for 0 to 60 minutes ahead, and only when the request
					// was for now. For example, 45 shows as minutes, while a past passage or a
					// later one shows the scheduled clock time.
					minutesToDeparture >= 0 && minutesToDeparture <= 60 && requestDateTimeIsNow ->
					{
						"${minutesToDeparture} ${context.getString(R.string.units_minutes_short)}"
					}
					
					else ->
					{
						SpannableStringBuilder().apply()
						{
							append(formatTime(resources, passage))
							
							// departures after midnight get a superscript "+1"
							when (nextDeparture.requestDateTime.isSameDay(DateTime.now()) && passage.isSameDay(DateTime.now().plusDays(1)))
							{
								true -> append(SpannableString("+1").apply()
								{
									// Both spans cover characters 0 to 2, exactly the two
									// characters of "+1". The size is 10 in device-independent
									// units.
									setSpan(SuperscriptSpan(), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
									setSpan(AbsoluteSizeSpan(10, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
								})
								else -> { }
							}
						}
					}
				}
		}
		
		// The scheduled time is struck through when delayed. In the other case the flag is
		// cleared, or a recycled row that was once delayed would stay struck through.
		when (realTimeEnabled && mergedNextDepartureDelay > 0)
		{
			true -> binding.textViewHolderRoadmapPublicTransportNextDepartureTime.paintFlags =
				binding.textViewHolderRoadmapPublicTransportNextDepartureTime.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
			else -> binding.textViewHolderRoadmapPublicTransportNextDepartureTime.paintFlags =
				binding.textViewHolderRoadmapPublicTransportNextDepartureTime.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
		}
		
		with (binding.textViewHolderRoadmapPublicTransportNextDepartureTimeDelay)
		{
			when
			{
				// The delayed time only appears when the real-time feature is on and the delay is
				// positive. Otherwise the view is hidden.
				realTimeEnabled ->
				{
					when (mergedNextDepartureDelay > 0)
					{
						true ->
						{
							// These minutes are counted from the departure's contextDateTime, not
							// from now. They show as minutes only up to 60 on a request for now,
							// and as a clock time otherwise.
							val delayedPassageMinutes = nextDeparture.contextDateTime.minutesBetween(delayedPassage!!)
							
							typeface = font.getFont(context, FontFamily.NUMERIC, FontWeight.REGULAR)
							text = when
							{
								delayedPassageMinutes <= 60 && requestDateTimeIsNow ->
								{
									"$delayedPassageMinutes ${context.getString(R.string.units_minutes_short)}"
								}
								
								else -> formatTime(resources, delayedPassage)
							}
							show()
						}
						
						else -> hide()
					}
				}
				
				else -> hide()
			}
		}
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): LinearLayoutHolder
	{
		// Inflated without attaching, since RecyclerView adds the row to the parent itself.
		return LinearLayoutHolder(
			LandadorJourneyHolderRoadmapPublicTransportNextDepartureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		)
	}
	
	// 24-hour clock when the first configured locale is French, 12-hour otherwise
	// The non-French format is a 12-hour clock with no AM/PM marker.
	private fun formatTime(resources: Resources, dateTime: DateTime) = formatDate(resources.getTimePattern(), dateTime)
}
