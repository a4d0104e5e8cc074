/*
 * Shows network filters as a header row (view type 0) and one selectable row per network (view
 * type 11), with the view type taken from each item's count(). Selection lives in each
 * NetworkFilterModel's isSelected flag: a click sets it on the tapped row, clears it on every
 * other network row, refreshes those rows and then passes the chosen model to listener. Each bind
 * reapplies the radio state from the model and then rebuilds the row's accessibility text through
 * NetworkFilterHolder.updateSelection.
 */
package list

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import views.hide
import app.view.setupAsTitle
import views.show
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.material.radiobutton.MaterialRadioButton
import com.valratix.mobi.R
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.view.holder.AddressItemBinding
import app.view.holder.SingleTextHolder
import app.theme.ThemeColors
import app.filter.model.CountSource
import app.filter.model.NetworkFilterModel
import fonts.FontFamily
import fonts.FontWeight

class NetworkFilterAdapter(@JvmField val listener: (Any?) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items = ArrayList<CountSource>()

    /**
     * Counts other than 0 or 11 make onCreateViewHolder throw IllegalArgumentException.
     */
    override fun getItemViewType(position: Int) = items[position].count()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_traffic_holder_filter_header, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                // The header layout's root must be a TextView, or the cast fails.
                return ItemBoundViewHolder(SingleTextHolder(view as TextView))
            }
            11 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_traffic_holder_filter_network, parent, false)
                // missingId always holds the ID about to be looked up, so the exception names the
                // first child not found; for example, with the image found but no radio button, it
                // names material_radio_button_holder_filter_network.
                var missingId = R.id.image_view_holder_filter_network
                val imageView: ImageView? = ViewBindings.findChildViewById(view, R.id.image_view_holder_filter_network)
                if (imageView != null) {
                    missingId = R.id.material_radio_button_holder_filter_network
                    val radioButton: MaterialRadioButton? = ViewBindings.findChildViewById(view, R.id.material_radio_button_holder_filter_network)
                    if (radioButton != null) {
                        missingId = R.id.text_view_holder_filter_network
                        val textView: TextView? = ViewBindings.findChildViewById(view, R.id.text_view_holder_filter_network)
                        if (textView != null) {
                            missingId = R.id.view_holder_filter_network_divider
                            val divider: View? = ViewBindings.findChildViewById(view, R.id.view_holder_filter_network_divider)
                            if (divider != null) {
                                missingId = R.id.view_holder_filter_network_overlay
                                val overlay: View? = ViewBindings.findChildViewById(view, R.id.view_holder_filter_network_overlay)
                                if (overlay != null) {
                                    // The root must be a FrameLayout, and the five children fill
                                    // the binding's slots in this order.
                                    val binding = AddressItemBinding(view as FrameLayout, imageView, radioButton, textView, divider, overlay)
                                    return NetworkFilterHolder(binding)
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val lightOutline = ThemeColors.lightOutline
        val onSurface = ThemeColors.onSurface
        val iconGrey = ThemeColors.iconGrey

        // The model is taken from the holder's own position, while isLastItem uses the
        // position argument.
        val adapterPosition = (holder as BaseItemViewHolder).bindingAdapterPosition
        val model = items[adapterPosition]
        when (holder) {
            is ItemBoundViewHolder -> with(holder.item.textView) {
                val configuration = holder.configuration
                typeface = configuration.getTypeface(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                setTextColor((if (DisplayHelpers.isNightMode(context)) iconGrey.nightColor() else iconGrey.dayColor()).color)
                setupAsTitle()
            }
            is NetworkFilterHolder -> {
                // The cast fails fast if a non-network model sits at a network row's position.
                model as NetworkFilterModel
                // With 5 items, only position 4 counts as last, and that row hides its divider.
                val isLastItem = position == items.lastIndex
                // The other rows are unselected and the listener gets the picked filter.
                val selectAction = {
                    items.forEachIndexed { index, item ->
                        if (index != position && item is NetworkFilterModel) {
                            // Only other network rows are cleared and refreshed; the header is
                            // skipped, and the tapped row is updated directly by the click
                            // listener, not through notify.
                            item.isSelected = false
                            notifyItemChanged(index)
                        }
                    }
                    listener.invoke(model)
                }
                val configuration = holder.configuration
                val binding = holder.binding
                val radioButton = binding.contentView as MaterialRadioButton
                // The model, radio button and holder are marked selected before the callback.
                binding.titleView.setOnClickListener {
                    model.isSelected = true
                    radioButton.isChecked = true
                    holder.updateSelection(true)
                    selectAction()
                }

                val network = model.network
                (binding.leadingView as ImageView).let { imageView ->
                    if (network != null) {
                        val icon = configuration.getNetworkIcon(imageView.context, network.id)
                        if (icon != null) {
                            imageView.setImageDrawable(icon)
                            imageView.show()
                        } else {
                            imageView.hide()
                        }
                    } else {
                        imageView.hide()
                    }
                }

                (binding.trailingView as TextView).let {
                    // A null network marks the all-networks row, which uses the semi-bold face and
                    // a fixed string instead of a network name.
                    if (network != null) {
                        it.typeface = configuration.getTypeface(it.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
                        it.text = configuration.getNetworkName(it.context, network.id, network.defaultName)
                    } else {
                        it.typeface = configuration.getTypeface(it.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                        it.text = it.context.getString(R.string.all_networks)
                    }
                    // DisplayHelpers.isNightMode picks the night color when true and the day color otherwise.
                    it.setTextColor((if (DisplayHelpers.isNightMode(it.context)) onSurface.nightColor() else onSurface.dayColor()).color)
                }

                radioButton.run {
                    buttonTintList = ColorStateList.valueOf(holder.alertSettings.colors(context).color)
                    // The check state is always reapplied from the model, so a recycled holder
                    // does not keep a previous row's selection.
                    isChecked = model.isSelected
                }

                binding.subtitleView.let {
                    // subtitleView serves as the divider, colored and shown on every row except
                    // the last.
                    if (isLastItem.not()) {
                        it.setBackgroundColor(
                            (if (DisplayHelpers.isNightMode(it.context)) lightOutline.nightColor() else lightOutline.dayColor()).color,
                        )
                        it.show()
                    } else {
                        it.hide()
                    }
                }

                // Runs after the trailing text is set, because updateSelection reads that text
                // into the description.
                holder.updateSelection(radioButton.isChecked)
            }
        }
    }
}
