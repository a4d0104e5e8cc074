package list

import android.view.LayoutInflater
import android.view.ViewGroup
import c7.markAsHeading
import com.google.android.gms.internal.measurement.d5_2
import h2.e0_2
import h2.e1_2
import traffic.config.TrafficConfiguration
import evmetia.TrafficHeaderBinding
import app.theme.ThemeColors
import app.filter.model.AllDisruptionsHeaderModel
import app.filter.model.CountProvider
import app.filter.model.SubscribedLineModel
import app.subscriptions.CallbackRouter
import app.crashreport.LineHolder
import fonts.FontFamily
import fonts.FontWeight

class DisruptionLineAdapter(@JvmField val listener: CallbackRouter) : e0_2() {

    @JvmField
    val items = ArrayList<CountProvider>()

    /**
     * The count doubles as the view type. Type 3 is the header and type 4 is a subscribed line.
     */
    override fun c(position: Int) = items[position].count

    override fun a() = items.size

    override fun i(parent: ViewGroup, viewType: Int): e1_2 = when (viewType) {
        3 -> LineViewHolder(
            TrafficHeaderBinding.inflate(LayoutInflater.from(parent.context), parent),
        )
        4 -> LineItemViewHolder(LineHolder.inflate(LayoutInflater.from(parent.context), parent))
        else -> throw IllegalArgumentException("Unknown view type $viewType")
    }

    override fun g(holder: e1_2, position: Int) {
        val onSurface = ThemeColors.onSurface
        // The model is taken from the holder's own position b().
        val model = items[(holder as LineBaseViewHolder).b()]
        when (holder) {
            is LineViewHolder -> with(model as AllDisruptionsHeaderModel) {
                with(holder.binding) {
                    val color = (if (d5_2.W(root.context)) onSurface.nightColor() else onSurface.dayColor()).value
                    root.markAsHeading()
                    iconView.apply {
                        // A non-null icon is passed to k0.b_2.d with the text color and then
                        // shown. A null icon clears the image.
                        setImageDrawable(model.icon?.let {
                            k0.b_2.d(it, color)
                            it
                        })
                    }
                    labelView.apply {
                        val configuration = holder.configuration as TrafficConfiguration
                        typeface = configuration.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                        setTextColor(color)
                        text = model.name
                    }
                }
            }
            is LineItemViewHolder -> with(model as SubscribedLineModel) {
                // Kind 21 of app.dispatch.SwitchAction, the bag of merged lambdas, moved here.
                holder.bindLine(model.line, model.disruptionLevel, true) {
                    val adapter = this@DisruptionLineAdapter
                    val subscribedLine = this
                    adapter.listener.invoke(subscribedLine)
                }
            }
        }
    }
}
