package app.preferences2

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import fonts.FontFamily
import fonts.FontWeight
import app.journey.model.TransportCategoryModel
import app.mapview.MapHelper
import app.util2.inflateView
import views.ViewUtils
import com.google.android.gms.internal.measurement.ColorHelpers
import com.google.android.material.card.MaterialCardView
import com.garlato.landador.sdk.ui.journey.databinding.LandadorJourneyHolderPreferencesTransportModeBinding
import com.valratix.mobi.R

/**
 * [RecyclerView.Adapter] that uses an instance of [TransportModeViewHolder] for item views in the
 * preferences journey screens.
 */
class TransportModeAdapter(val callback: (Any?, Any?) -> Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A [List] of [TransportCategoryModel] instances, to be used for populating an instance of [TransportModeViewHolder].
     */
    val items = ArrayList<TransportCategoryModel>()

    // Properties ----------------------------------------------------------------------------------

    /**
     * @return the number of entries in the list backing this [TransportModeAdapter]
     */
    override fun getItemCount(): Int = items.size

    /** Binds the item at [position] again, after its selection changed. */
    fun refreshItem(position: Int) = notifyItemChanged(position)

    // Functions -----------------------------------------------------------------------------------

    /**
     * Creates a new [TransportModeViewHolder] to represent instances from [items].
     *
     * @param parent the [ViewGroup] into which the new [View] will be added after it is bound to an adapter position
     * @param viewType the view type of the new [View]
     * @throws NullPointerException if a required child view is missing from the inflated layout
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflateView(
            parent,
            R.layout.landador_journey_holder_preferences_transport_mode,
            parent,
            false
        )
        // missingId always holds the id currently being looked up. If a child is missing, the
        // exception names the first one that failed.
        var missingId = R.id.image_view_holder_preferences_transport_mode
        val imageView = ViewBindings.findChildViewById<ImageView>(
            view,
            R.id.image_view_holder_preferences_transport_mode
        )
        // Children are looked up in order: icon, check mark, card, then text. Each lookup happens
        // only if the one before it succeeded.
        if (imageView != null) {
            missingId = R.id.image_view_holder_preferences_transport_mode_checked
            val checkedImageView = ViewBindings.findChildViewById<AppCompatImageView>(
                view,
                R.id.image_view_holder_preferences_transport_mode_checked
            )
            if (checkedImageView != null) {
                missingId = R.id.material_card_view_holder_preferences_transport_mode
                val cardView = ViewBindings.findChildViewById<MaterialCardView>(
                    view,
                    R.id.material_card_view_holder_preferences_transport_mode
                )
                if (cardView != null) {
                    missingId = R.id.text_view_holder_preferences_transport_mode
                    val textView = ViewBindings.findChildViewById<TextView>(
                        view,
                        R.id.text_view_holder_preferences_transport_mode
                    )
                    if (textView != null) {
                        val root = view as ConstraintLayout
                        val binding = LandadorJourneyHolderPreferencesTransportModeBinding(root, imageView, checkedImageView, cardView, textView)
                        return TransportModeViewHolder(binding)
                    }
                }
            }
        }
        // This line is reached only when one of the four required children is missing from the
        // inflated layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Binds [holder] with the data contained in the list of [items] at [position].
     *
     * @param holder the [RecyclerView.ViewHolder] that should be updated to represent the contents of the item at
     *               [position] in the dataset
     * @param position the position of the item within the adapter's data set
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as TransportModeViewHolder) {
            val model = items[adapterPosition]
            val checkBoxCallback = BooleanCallbackAdapter(this@TransportModeAdapter, position)
            with(binding) {
                val card = cardView
                with(card) {
                    rippleColor = ColorStateList.valueOf(ColorHelpers.withAlpha(journeyConfig.colors.secondaryColor, 0.3f))
                    // Holders are recycled, so the selection state is reapplied from the model on
                    // every bind.
                    updateSelectionState(model.isSelected)
                    // A new listener is set on each bind so clicks act on this position's model
                    // and callback, not a previous one.
                    // A tap toggles the category, restyles the card, announces it and hands the new state on.
                    setOnClickListener {
                        model.isSelected = !model.isSelected
                        updateSelectionState(model.isSelected)
                        TransportModeViewHolder.setAccessibilityLabel(this, model, true)
                        checkBoxCallback.invoke(model.isSelected)
                    }
                    // false keeps binding silent. Announcements are meant to follow a user toggle.
                    TransportModeViewHolder.setAccessibilityLabel(this, model, false)
                }

                imageView.setImageResource(model.iconRes)

                with(textView) {
                    typeface = journeyModel.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
                    // A nameRes of -1 shows empty text, matching the cleared accessibility label.
                    text = if (model.nameRes != -1) context.getString(model.nameRes) else ""
                }

                val checked = checkedImageView
                // The check mark uses the same secondary colour that marks a selected card.
                ViewUtils.setTint(checked, journeyConfig.colors.secondaryColor)
                MapHelper.setTintColor(checked, journeyConfig.colors.onSecondaryColor)
            }
        }
    }
}
