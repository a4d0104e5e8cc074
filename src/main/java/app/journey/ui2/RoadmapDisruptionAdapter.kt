/*
 * Fills a roadmap list with disruption rows, or with placeholder rows when no disruptions are
 * given. In disruption mode each item is a DisruptionModel bound into the same layout, showing an
 * icon and title, dates, the description and a divider. In placeholder mode the items are only
 * view-type numbers that pick a header or line layout, and nothing is bound. The compact flag
 * changes padding, swaps the icon and forces a light text color in disruption rows, and it also
 * picks which placeholder list is built.
 */
package app.journey.ui2

import android.content.res.Resources
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.RecyclerView
import app.callback.formatDate
import app.callback.isSameDay
import app.util.dpToPx
import com.valratix.mobi.databinding.LandadorJourneyHolderRoadmapPublicTransportDisruptionBinding
import fonts.FontFamily
import fonts.FontWeight
import app.journey.model.DisruptionModel
import app.mapview.MapHelper
import app.traffic.DummyViewHolder
import com.valratix.mobi.databinding.LandadorTrafficViewAllDisruptionsDummyHeaderBinding
import com.valratix.mobi.databinding.LandadorTrafficViewAllDisruptionsDummyLineBinding
import app.ui.color.UiColor
import views.hide
import views.show
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.valratix.mobi.R
import java.util.Locale
import org.joda.time.DateTime

/**
 * The items hold DisruptionModel objects when showsDisruptions is true and Int view types when it
 * is false. The constructor is private so that only the two constructors below can pair them.
 */
internal class RoadmapDisruptionAdapter private constructor(
	private val items: ArrayList<*>,
	private val compact: Boolean,
	private val showsDisruptions: Boolean
): RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
	constructor(items: ArrayList<DisruptionModel>, compact: Boolean): this(items, compact, true)
	
	// placeholder rows, items hold the view types
	constructor(compact: Boolean): this(arrayListOf<Int>().apply()
	{
		if (compact)
		{
			// three sections, each a header followed by six rows
			add(ITEM_TYPE_HEADER)
			for(i in 1..6) add(ITEM_TYPE_BODY)
			add(ITEM_TYPE_HEADER)
			for(i in 1..6) add(ITEM_TYPE_BODY)
			add(ITEM_TYPE_HEADER)
			for(i in 1..6) add(ITEM_TYPE_BODY)
		}
		else
		{
			for(i in 1..22)
				add(ITEM_TYPE_BODY)
		}
	}, compact, false)
	
	/**
	 * The placeholder counts match the lists built above: compact gives 3 × (1 header + 6 rows) =
	 * 21, and otherwise 22 rows.
	 */
	override fun getItemCount(): Int = when (showsDisruptions)
	{
		true -> items.size
		else -> if (compact) 21 else 22
	}
	
	override fun getItemViewType(position: Int): Int = when (showsDisruptions)
	{
		// Placeholder items are Ints, read through Number. Disruption rows use the default type,
		// 0, which equals ITEM_TYPE_HEADER, but onCreateViewHolder checks showsDisruptions before
		// the view type, so they never get a placeholder holder.
		false -> (items[position] as Number).toInt()
		else -> super.getItemViewType(position)
	}
	
	override fun onBindViewHolder(
		holder: RecyclerView.ViewHolder,
		position: Int
	)
	{
		// placeholder rows have nothing to bind
		if (!showsDisruptions)
			return
		
		holder as ConstraintRootHolder
		val model = items[holder.bindingAdapterPosition] as DisruptionModel
		
		val size = items.size
		// With a single disruption, the icon and title are hidden, leaving the dates and the
		// description.
		val hideIcon = size == 1
		// The last row has no divider below it.
		val hideDivider = holder.bindingAdapterPosition == items.lastIndex
		val journeyConfig = holder.journeyModel
		val binding = holder.binding
		
		val description = model.text
		val start = model.begin
		val end = model.end
		val level = model.level
		
		if (compact)
			binding.root.setPaddingRelative(8f.dpToPx(), 0, 8f.dpToPx(), 0)
		
		if (!hideIcon)
		{
			with(binding.imageViewHolderRoadmapPublicTransportDisruptionIcon)
			{
				// set icon and color
				if (compact)
				{
					background = null
					setImageResource(R.drawable.landador_journey_ic_disruption_blocking_reverse)
				}
				else
				{
					setImageDrawable(DisplayHelpers.disruptionLevelIcon(context, level))
					MapHelper.setTintColor(this, journeyConfig.getDisruptionColor(level))
				}
				
				show()
			}
			
			with(binding.textViewHolderRoadmapPublicTransportDisruptionTitle)
			{
				typeface = journeyConfig.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
				
				var value: CharSequence = model.title
				// A blank title is replaced by a label chosen from the level: 101 gives the
				// information text, and any other level gives the non-blocking text.
				if (value.isBlank())
				{
					value = context.getString(when (level)
					{
						101 -> R.string.disruption_information
						else -> R.string.disruption_non_blocking
					})
				}
				
				this.text = value
				
				setTextColor(
					when (compact)
					{
						true -> UiColor("#F9F9F9").color
						else -> journeyConfig.getDisruptionColor(level)
					}
				)
				
				show()
			}
		}
		else
		{
			binding.imageViewHolderRoadmapPublicTransportDisruptionIcon.hide()
			binding.textViewHolderRoadmapPublicTransportDisruptionTitle.hide()
		}
		
		// The date icon and the date text obey the same showDisruptionDates feature, so they
		// always appear or disappear together.
		with (binding.imageViewHolderRoadmapPublicTransportDisruptionDate)
		{
			when (journeyConfig.features.showDisruptionDates)
			{
				true ->
				{
					if (compact)
						MapHelper.setTintColor(this, UiColor("#F9F9F9").color)
					
					show()
				}
				
				else -> hide()
			}
		}
		
		with(binding.textViewHolderRoadmapPublicTransportDisruptionDate)
		{
			when (journeyConfig.features.showDisruptionDates)
			{
				true ->
				{
					val lastUpdateText = when
					{
						// An end date is added only when it exists and falls on a different day
						// from the start, giving "start > end". Otherwise the text is the start
						// day followed by a trailing space.
						end == null || start.isSameDay(end) -> ""
						else -> " > ${formatDay(context.resources, end)}"
					}
					
					typeface = journeyConfig.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
					this.text = "${formatDay(context.resources, start)} $lastUpdateText"
					
					if (compact)
						setTextColor(UiColor("#F9F9F9").color)
					
					show()
				}
				
				else -> hide()
			}
		}
		
		with (binding.textViewHolderRoadmapPublicTransportDisruption)
		{
			if (compact)
				setTextColor(UiColor("#F9F9F9").color)
			
			when (description.isBlank())
			{
				false ->
				{
					typeface = journeyConfig.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
					this.text = description
					// LinkMovementMethod makes any link spans in the description clickable.
					movementMethod = LinkMovementMethod.getInstance()
					show()
				}
				
				else -> hide()
			}
		}
		
		// The divider is set both ways on every bind, because holders are recycled across
		// positions.
		if (hideDivider)
			binding.viewHolderRoadmapPublicTransportDisruptionDivider.hide()
		else
			binding.viewHolderRoadmapPublicTransportDisruptionDivider.show()
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): RecyclerView.ViewHolder
	{
		if (showsDisruptions)
			return ConstraintRootHolder(
				LandadorJourneyHolderRoadmapPublicTransportDisruptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			)
		
		// Placeholder holders come only from the two known types. Any other number in the items
		// fails fast.
		return when(viewType)
		{
			ITEM_TYPE_HEADER -> DummyViewHolder(
				LandadorTrafficViewAllDisruptionsDummyHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false).root,
				0
			)
			ITEM_TYPE_BODY -> DummyViewHolder(
				LandadorTrafficViewAllDisruptionsDummyLineBinding.inflate(LayoutInflater.from(parent.context), parent, false).root,
				0
			)
			else -> throw IllegalArgumentException("Unknown view type " + viewType)
		}
	}
	
	// day format depends on whether the first configured locale is French
	private fun formatDay(resources: Resources, dateTime: DateTime) = formatDate(
		when (ConfigurationCompat.getLocales(resources.configuration)[0]?.language)
		{
			// Every French locale, whatever its country, puts the day first; others get "M/d/YY".
			Locale.FRENCH.language -> "dd/MM/YY"
			else -> "M/d/YY"
		},
		dateTime
	)
	
	/**
	 * The placeholder constructor and getItemViewType rely on these two values.
	 */
	companion object
	{
		const val ITEM_TYPE_HEADER = 0
		const val ITEM_TYPE_BODY = 2
	}
}
