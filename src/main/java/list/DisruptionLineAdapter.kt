/*
 * Adapts a caller-filled list of CountProvider items into two row kinds, chosen by each item's
 * count(): 3 builds a header row with a tinted icon and a label, and 4 builds a subscribed line
 * row. Binding casts the item at the position to the model its holder expects, so the item type
 * and its count must agree. Nothing here calls a notify method, so whoever changes items must do
 * it.
 */
package list

import android.view.LayoutInflater
import android.view.ViewGroup
import app.view.setupAsTitle
import com.google.android.gms.internal.measurement.DisplayHelpers
import androidx.recyclerview.widget.RecyclerView
import androidx.core.graphics.drawable.DrawableCompat
import evmetia.TrafficHeaderBinding
import app.theme.ThemeColors
import app.filter.model.AllDisruptionsHeaderModel
import app.filter.model.CountProvider
import app.filter.model.SubscribedLineModel
import app.crashreport.LineHolder
import fonts.FontFamily
import fonts.FontWeight

class DisruptionLineAdapter(@JvmField val listener: (Any?) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items = ArrayList<CountProvider>()

    /**
     * Counts other than 3 or 4 reach the else branch of onCreateViewHolder and throw.
     */
    override fun getItemViewType(position: Int) = items[position].count()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        3 -> LineViewHolder(
            TrafficHeaderBinding.inflate(LayoutInflater.from(parent.context), parent),
        )
        4 -> LineItemViewHolder(LineHolder.inflate(LayoutInflater.from(parent.context), parent))
        else -> throw IllegalArgumentException("Unknown view type $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val onSurface = ThemeColors.onSurface
        // The model is taken from the position being bound.
        val model = items[position]
        when (holder) {
            is LineViewHolder -> with(model as AllDisruptionsHeaderModel) {
                with(holder.binding) {
                    // The color is picked once per bind, from the night or day variant of
                    // onSurface, and reused for both the icon tint and the label.
                    val color = (if (DisplayHelpers.isNightMode(rootLayout.context)) onSurface.nightColor() else onSurface.dayColor()).color
                    rootLayout.setupAsTitle()
                    iconView.apply {
                        // A non-null icon is tinted with the text color and then
                        // shown. A null icon clears the image.
                        setImageDrawable(model.icon?.let {
                            DrawableCompat.setTint(it, color)
                            it
                        })
                    }
                    labelView.apply {
                        val configuration = holder.configuration
                        typeface = configuration.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                        setTextColor(color)
                        text = model.name
                    }
                }
            }
            is LineItemViewHolder -> with(model as SubscribedLineModel) {
                // The third argument is always true here, and the callback forwards to listener
                // whatever this resolves to inside the lambda.
                holder.bindLine(model.line, model.disruptionLevel, true) {
                    val adapter = this@DisruptionLineAdapter
                    val subscribedLine = this
                    adapter.listener.invoke(subscribedLine)
                }
            }
        }
    }
}
