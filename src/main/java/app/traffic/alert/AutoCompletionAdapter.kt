/*
 * Shows transit-line autocompletion results in a RecyclerView, one card per AutoCompletionModel in
 * items. onCreateViewHolder inflates the item layout, checks its child views by ID and wraps them
 * in an AutoCompletionHolder. onBindViewHolder then fills that binding from the model's line and
 * the shared TrafficConfiguration. Tapping a card passes its model to the listener given at
 * construction.
 */
package app.traffic.alert

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.filter.model.AutoCompletionModel
import com.garlato.landador.sdk.ui.traffic.databinding.LandadorTrafficHolderAutoCompletionItemBinding as AddressItemBinding
import lines.setLineCode
import lines.setLineModeIcon
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R
import views.ViewUtils
import fonts.FontFamily
import fonts.FontWeight
import androidx.recyclerview.widget.RecyclerView
import traffic.config.TrafficConfiguration

internal class AutoCompletionAdapter(
    private val listener: (AutoCompletionModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter never notifies itself, so code that changes this list must call a RecyclerView
     * notify method before rows update.
     */
    val items = ArrayList<AutoCompletionModel>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_traffic_holder_auto_completion_item, parent,
        false)

        // Each required child is looked up in turn, and a holder is returned only when all seven
        // are found. Otherwise control falls through to the error below.
        val root = view.findViewById<ConstraintLayout>(R.id.constraint_layout_holder_auto_completion_item)
        if (root != null) {
            val frame = view.findViewById<FrameLayout>(R.id.frame_layout_holder_auto_completion_item_line)
            if (frame != null) {
                val image = view.findViewById<ImageView>(R.id.image_view_holder_auto_completion_item_line)
                if (image != null) {
                    val mode = view.findViewById<ImageView>(R.id.image_view_holder_auto_completion_item_mode)
                    if (mode != null) {
                        val text = view.findViewById<TextView>(R.id.text_view_holder_auto_completion_item_line)
                        if (text != null) {
                            val name = view.findViewById<TextView>(R.id.text_view_holder_auto_completion_item_name)
                            if (name != null) {
                                val network = view.findViewById<TextView>(R.id.text_view_holder_auto_completion_item_network)
                                if (network != null) {
                                    // The inflated root must itself be a MaterialCardView, or this
                                    // cast throws ClassCastException. Only card, frame, mode, name
                                    // and network go into the binding.
                                    val card = view as MaterialCardView
                                    return AutoCompletionHolder(AddressItemBinding(card, frame, mode, name, network))
                                }
                            }
                        }
                    }
                }
            }
        }
        // The first view missing from the inflated layout
        val missingId = when {
            // Lookups repeat in the order used above, so the first absent view is reported. For
            // example, with the root present but the frame missing, the frame's ID is used. The
            // else branch is reached only when the first six exist, so the network text was the
            // one missing.
            root == null -> R.id.constraint_layout_holder_auto_completion_item
            view.findViewById<FrameLayout>(R.id.frame_layout_holder_auto_completion_item_line) == null -> R.id.frame_layout_holder_auto_completion_item_line
            view.findViewById<ImageView>(R.id.image_view_holder_auto_completion_item_line) == null -> R.id.image_view_holder_auto_completion_item_line
            view.findViewById<ImageView>(R.id.image_view_holder_auto_completion_item_mode) == null -> R.id.image_view_holder_auto_completion_item_mode
            view.findViewById<TextView>(R.id.text_view_holder_auto_completion_item_line) == null -> R.id.text_view_holder_auto_completion_item_line
            view.findViewById<TextView>(R.id.text_view_holder_auto_completion_item_name) == null -> R.id.text_view_holder_auto_completion_item_name
            else -> R.id.text_view_holder_auto_completion_item_network
        }
        // getResourceName turns the numeric ID into its readable resource name for the message.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(
            missingId
        )))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // This adapter creates only AutoCompletionHolder, so the cast holds for its own holders.
        holder as AutoCompletionHolder
        val model = items[holder.bindingAdapterPosition]
        // The model is captured now, so a later click reports the item bound at this moment.
        val onClick = { listener.invoke(model) }
        val configuration: TrafficConfiguration = traffic.config.TrafficSdk.getInstance().configuration
        holder.binding.apply {
            val context = root.context
            val line = model.line
            val network = line.network
            val name = line.name
            val commercialMode = line.commercialMode
            val code = line.code
            // A null network passes an empty ID and a null default name to the lookup.
            val networkName = configuration.getNetworkName(context, network?.id.orEmpty(), network?.defaultName)

            // The name is added only when it differs from the code. Code 12 with name Gare gives
            // "12. Gare.", while code and name both 12 give "12.".
            val lineDescription = root.context.getString(R.string.accessibility_line, commercialMode.name,
                if (code != name) "$code. $name." else "$code.")
            val networkDescription = root.context.getString(R.string.accessibility_searched_line_network, networkName)
            root.contentDescription = "$lineDescription $networkDescription"
            root.setOnClickListener { onClick() }

            modeImage.setLineModeIcon(line.physicalModeId, commercialMode.id)
            lineFrame.setLineCode(code, commercialMode.id, line.color, line.textColor)
            ViewUtils.show(lineFrame)

            nameText.run {
                setTypeface(configuration.getTypeface(this.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD))
                text = name
            }

            networkText.run {
                // When the feature is off, the row is only hidden, and its old text and typeface
                // stay.
                if (configuration.features.transportNetworks) {
                    setTypeface(configuration.getTypeface(this.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR))
                    text = networkName
                    ViewUtils.show(this)
                } else {
                    ViewUtils.hide(this)
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
