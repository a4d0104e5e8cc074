package list

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import views.hide
import c7.markAsHeading
import views.show
import app.schedule.HolderClickListener
import ck.AlertSettings
import com.google.android.gms.internal.measurement.d5_2
import com.google.android.material.radiobutton.MaterialRadioButton
import com.valratix.mobi.R
import app.ui.adapter.ItemCallback
import h2.e0_2
import h2.e1_2
import traffic.config.TrafficConfiguration
import app.view.holder.AddressItemBinding
import app.view.holder.SingleTextHolder
import app.theme.ThemeColors
import app.filter.model.CountSource
import app.filter.model.NetworkFilterModel
import app.subscriptions.CallbackRouter
import fonts.FontFamily
import fonts.FontWeight

/**
 * Each item's count serves as its view type. Type 0 is the header and type 11 is a network row.
 */
class NetworkFilterAdapter(@JvmField val listener: CallbackRouter) : e0_2() {

    @JvmField
    val items = ArrayList<CountSource>()

    override fun c(position: Int) = items[position].count

    override fun a() = items.size

    override fun i(parent: ViewGroup, viewType: Int): e1_2 {
        when (viewType) {
            0 -> {
                // The header layout's root must be a TextView.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_traffic_holder_filter_header, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                return ItemBoundViewHolder(SingleTextHolder(view as TextView))
            }
            11 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_traffic_holder_filter_network, parent, false)
                // missingId always holds the id being looked up. When a lookup fails, the error
                // names that first missing view.
                var missingId = R.id.image_view_holder_filter_network
                val imageView: ImageView? = d7.b_2.g(view, R.id.image_view_holder_filter_network)
                if (imageView != null) {
                    missingId = R.id.material_radio_button_holder_filter_network
                    val radioButton: MaterialRadioButton? = d7.b_2.g(view, R.id.material_radio_button_holder_filter_network)
                    if (radioButton != null) {
                        missingId = R.id.text_view_holder_filter_network
                        val textView: TextView? = d7.b_2.g(view, R.id.text_view_holder_filter_network)
                        if (textView != null) {
                            missingId = R.id.view_holder_filter_network_divider
                            val divider: View? = d7.b_2.g(view, R.id.view_holder_filter_network_divider)
                            if (divider != null) {
                                missingId = R.id.view_holder_filter_network_overlay
                                val overlay: View? = d7.b_2.g(view, R.id.view_holder_filter_network_overlay)
                                if (overlay != null) {
                                    val binding = AddressItemBinding(view as FrameLayout, imageView, radioButton, textView, divider, overlay)
                                    return NetworkFilterHolder(binding)
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the required child views was not found.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun g(holder: e1_2, position: Int) {
        val lightOutline = ThemeColors.lightOutline
        val onSurface = ThemeColors.onSurface
        val iconGrey = ThemeColors.iconGrey

        // The model is taken from the holder's own position b(), while isLastItem uses the
        // position argument.
        val adapterPosition = (holder as BaseItemViewHolder).b()
        val model = items[adapterPosition]
        when (holder) {
            is ItemBoundViewHolder -> with(holder.item.textView) {
                val configuration = holder.configuration as TrafficConfiguration
                typeface = configuration.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                setTextColor((if (d5_2.W(context)) iconGrey.nightColor() else iconGrey.dayColor()).value)
                markAsHeading()
            }
            is NetworkFilterHolder -> {
                // Items of view type 11 must be NetworkFilterModel, or this cast throws.
                model as NetworkFilterModel
                // The last row hides its divider.
                val isLastItem = position == items.lastIndex
                val selectAction = ItemCallback(this, model, position, 6)
                val configuration = holder.configuration as TrafficConfiguration
                val binding = holder.binding
                val radioButton = binding.radioButton as MaterialRadioButton
                (binding.clickArea as View).setOnClickListener(HolderClickListener(model, holder, selectAction, 9))

                // A null network marks the "all networks" row. It gets no icon, a semi-bold font
                // and a fixed label.
                val network = model.network
                (binding.imageView as ImageView).let { imageView ->
                    if (network != null) {
                        val icon = configuration.getNetworkIcon(imageView.context, network.id)
                        if (icon != null) {
                            imageView.setImageDrawable(icon)
                            imageView.show()
                        } else {
                            // Hidden when the configuration has no icon for this network id.
                            imageView.hide()
                        }
                    } else {
                        imageView.hide()
                    }
                }

                (binding.textView as TextView).let {
                    if (network != null) {
                        it.typeface = configuration.getTypeface(it.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
                        it.text = configuration.getNetworkName(it.context, network.id, network.defaultName)
                    } else {
                        it.typeface = configuration.getTypeface(it.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                        it.text = it.context.getString(R.string.all_networks)
                    }
                    // d5_2.W picks the night color when true and the day color otherwise.
                    it.setTextColor((if (d5_2.W(it.context)) onSurface.nightColor() else onSurface.dayColor()).value)
                }

                radioButton.run {
                    val alertSettings = holder.alertSettings as AlertSettings
                    buttonTintList = ColorStateList.valueOf(alertSettings.accentColor(context).value)
                    isChecked = model.isSelected
                }

                (binding.divider as View).let {
                    if (isLastItem.not()) {
                        it.setBackgroundColor(
                            (if (d5_2.W(it.context)) lightOutline.nightColor() else lightOutline.dayColor()).value,
                        )
                        it.show()
                    } else {
                        it.hide()
                    }
                }

                // Called after isChecked and the title are set, so the accessibility description
                // matches what is shown.
                holder.updateSelection(radioButton.isChecked)
            }
        }
    }
}
