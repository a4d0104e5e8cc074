/*
 * Shows a list of plain strings, each in a row with an icon tinted iconColor and a label in the
 * journey's regular alphanumeric font. Each row is inflated from the stop layout and bound from
 * the item at its adapter position.
 */
package app.journey.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fonts.FontFamily
import fonts.FontWeight
import com.valratix.mobi.databinding.LandadorJourneyHolderRoadmapPublicTransportStopBinding
import app.mapview.MapHelper

internal class SimpleTextAdapter(
	private val iconColor: Int,
	private val items: List<String>
): RecyclerView.Adapter<LinearViewHolder>()
{
	override fun getItemCount(): Int = items.size
	
	override fun onBindViewHolder(
		holder: LinearViewHolder,
		position: Int
	)
	{
		val item = items[holder.bindingAdapterPosition]
		
		val binding = holder.binding
		val font = holder.journeyModel
		
		with (binding.icon)
		{
			// The same tint is applied on every bind, so a recycled row never keeps an earlier
			// color.
			MapHelper.setTintColor(this, iconColor)
		}
		
		with (binding.label)
		{
			typeface = font.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
			text = item
		}
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int
	): LinearViewHolder = LinearViewHolder(LandadorJourneyHolderRoadmapPublicTransportStopBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
