/*
 * Shows auto-completion results as address rows in a RecyclerView and passes a tapped row's item
 * to the listener. submitList replaces the whole backing list. onCreateViewHolder inflates a row
 * and checks that its four child views exist, and onBindViewHolder fills in the text,
 * accessibility text, colors and fonts from the item. The highlight follows each item's isSelected
 * flag. Nothing here changes that flag, so a new selection shows only after a new list is
 * submitted.
 */
package ui.favorite

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R
import databinding.AddressItemBinding
import fonts.FontFamily
import fonts.FontWeight
import bookmark.config.BookmarkConfiguration
import theme.Colors
import views.ViewUtils
import model.AutoCompletionModel

/**
 * The listener receives the item that was bound to the tapped row.
 */
class FavoriteAutoCompletionAdapter(
    val listener: (AutoCompletionModel) -> Unit
) : RecyclerView.Adapter<FavoriteAutoCompletionItemViewHolder>() {

    /**
     * Backing rows, read by position in getItemCount and onBindViewHolder. The list is public and
     * mutable, so changes made elsewhere appear only after a notify call.
     */
    val items = mutableListOf<AutoCompletionModel>()

    override fun getItemCount() = items.size

    /** Shows [results] in place of the current rows. */
    fun submitList(results: List<AutoCompletionModel>) {
        items.clear()
        items.addAll(results)
        // Every row is redrawn because the old and new lists are not compared; an empty results
        // list clears the view.
        notifyDataSetChanged()
    }

    /**
     * The root of the inflated layout must be a MaterialCardView, or the cast below throws
     * ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteAutoCompletionItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.landador_bookmark_holder_favorite_auto_completion_item, parent, false)
        // Looks up every child view of the item; the first one not found is reported
        var missingId = R.id.constraint_layout_holder_favorite_auto_completion_item
        // missingId is updated before each lookup, so it always holds the ID that was tried last.
        val layout = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
        if (layout != null) {
            missingId = R.id.image_view_holder_favorite_auto_completion_item_icon
            val icon = ViewBindings.findChildViewById<ImageView>(view, missingId)
            if (icon != null) {
                missingId = R.id.text_view_holder_favorite_auto_completion_item_address
                val addressText = ViewBindings.findChildViewById<TextView>(view, missingId)
                if (addressText != null) {
                    missingId = R.id.text_view_holder_favorite_auto_completion_item_city
                    val city = ViewBindings.findChildViewById<TextView>(view, missingId)
                    if (city != null) {
                        return FavoriteAutoCompletionItemViewHolder(
                            AddressItemBinding(view as MaterialCardView, layout, icon, addressText, city, 3)
                        )
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: FavoriteAutoCompletionItemViewHolder, position: Int) {
        // The item is read at the holder's bindingAdapterPosition and captured in the click
        // lambda. A tap therefore reports the item from this bind, even if items later changes
        // without a rebind.
        val item = items[holder.bindingAdapterPosition]
        val onItemSelected = { listener(item) }
        with(holder) {
            val address = DisplayHelpers.streetLine(item.houseNumber, item.roadName)
            val cityText = DisplayHelpers.cityLine(item.postalCode, item.city)

            // The spoken description combines the street line, the city line and a selected or
            // unselected string, so screen readers hear the same state that the colors show.
            itemView.contentDescription = itemView.context.getString(
                R.string.accessibility_address_result,
                address,
                cityText,
                if (item.isSelected) {
                    itemView.context.getString(R.string.accessibility_selected)
                } else {
                    itemView.context.getString(R.string.accessibility_unselected)
                }
            )
            itemView.setOnClickListener { onItemSelected() }

            // Both branches set all four colors because holders are recycled; a row that was once
            // selected would otherwise keep its highlight.
            if (item.isSelected) {
                with(binding) {
                    // Selected rows take their background and content colors from the secondary
                    // palette of bookmarkSettings cast to Colors, and the cast throws if it is not
                    // a Colors.
                    layout.setBackgroundColor((bookmarkSettings as Colors).secondary().background)
                    ViewUtils.setIconTint(icon, bookmarkSettings.secondary().content)
                    addressText.setTextColor(bookmarkSettings.secondary().content)
                    city.setTextColor(bookmarkSettings.secondary().content)
                }
            } else {
                // Unselected rows use fixed colors: a white background, a black icon and street
                // line, and a gray city line.
                with(binding) {
                    layout.setBackgroundColor(itemView.context.getColor(android.R.color.white))
                    ViewUtils.setIconTint(icon, itemView.context.getColor(android.R.color.black))
                    addressText.setTextColor(itemView.context.getColor(android.R.color.black))
                    city.setTextColor(itemView.context.getColor(R.color.landador_gray_80))
                }
            }
            with(binding) {
                // Both lines use the ALPHANUMERIC family, semi-bold for the street and regular for
                // the city. bookmarks must be a BookmarkConfiguration, or the cast throws.
                addressText.typeface = (bookmarks as BookmarkConfiguration).createTypeface(
                    context = addressText.context,
                    fontFamily = FontFamily.ALPHANUMERIC,
                    fontWeight = FontWeight.SEMI_BOLD
                )
                addressText.text = address

                city.typeface = bookmarks.createTypeface(
                    context = city.context,
                    fontFamily = FontFamily.ALPHANUMERIC,
                    fontWeight = FontWeight.REGULAR
                )
                city.text = cityText
            }
        }
    }
}
