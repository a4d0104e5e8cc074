/*
 * Fills one favorite-address card from a FavoriteAddressModel. bind works out a title and a
 * subtitle from the address type and its fields. It then applies them to the text views, the icon
 * and the accessibility descriptions. It also attaches three click listeners, each forwarding to
 * the same RouteSelectionAction with a different index. The inherited bookmarks value must be a
 * BookmarkConfiguration, because it builds both typefaces.
 */
package app.bookmark2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import app.view.holder.AddressItemBinding
import bookmark.config.AddressType
import bookmark.config.BookmarkConfiguration
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.material.card.MaterialCardView
import com.valratix.mobi.R
import model.FavoriteAddressModel
import fonts.FontFamily
import fonts.FontWeight
import views.hide
import views.show
import text.StringUtils

class AddressHolder(
    val binding: AddressItemBinding
) : ClickableViewHolder(
    binding.root as MaterialCardView, 0
) {
    // Click listener indexes: 0 = card, 1 = options button, 2 = trailing view.
    fun bind(address: FavoriteAddressModel, action: RouteSelectionAction) {
        // This is an unchecked cast: a holder whose bookmarks is not a BookmarkConfiguration
        // throws ClassCastException on every bind.
        val configuration: BookmarkConfiguration = bookmarks as BookmarkConfiguration
        val context: Context = (binding.root as MaterialCardView).context
        // HOME and WORK use fixed strings. OTHER shows its own name, or the street line from house
        // number and road name when that name is blank.
        val title: String = when (address.type) {
            AddressType.HOME -> context.getString(R.string.home)
            AddressType.WORK -> context.getString(R.string.work)
            AddressType.OTHER ->
                if (StringUtils.isBlank(address.name)) DisplayHelpers.streetLine(address.houseNumber, address.roadName)
                else address.name
        }

        // With a blank road name the subtitle becomes the add_address string, and the subtitle
        // color set below turns gray for the same condition.
        val subtitle: String =
        if (StringUtils.isBlank(address.roadName)) {
            context.getString(R.string.add_address)
        } else {
            var value = DisplayHelpers.cityLine(address.postalCode, address.city)
            // The street line is prepended unless the title already is that street line (OTHER
            // with a blank name). For example, HOME gives "street city", while an unnamed OTHER
            // gives only the city line.
            if ((address.type != AddressType.OTHER) || !StringUtils.isBlank(address.name)) {
                value = (DisplayHelpers.streetLine(address.houseNumber, address.roadName) + " " + value)
            }
            value
        }

        val card: MaterialCardView = binding.root as MaterialCardView
        card.isClickable = address.type != AddressType.OTHER
        card.setOnClickListener(ClickListenerOne(action, 0))
        // Title and subtitle are joined as "title. subtitle." and formatted into
        // accessibility_address, so screen readers hear both parts.
        card.contentDescription = context.getString(R.string.accessibility_address, "$title. $subtitle.")

        val contentView: ImageView = binding.contentView as ImageView
        contentView.setImageResource(
            when (address.type) {
                AddressType.HOME -> R.drawable.landador_ic_house
                AddressType.WORK -> R.drawable.landador_ic_work
                AddressType.OTHER -> R.drawable.landador_ic_address
            }
        )

        val leadingView: View = binding.leadingView as AppCompatImageButton
        // The options button is visible only for OTHER addresses, but its listener is attached for
        // every type.
        if (address.type == AddressType.OTHER) leadingView.show() else leadingView.hide()
        leadingView.setOnClickListener(ClickListenerOne(action, 1))
        leadingView.contentDescription = leadingView.context.getString(R.string.accessibility_favorite_menu, title)

        val titleView: TextView = binding.titleView as TextView
        titleView.typeface = configuration.createTypeface(titleView.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        titleView.text = title
        val subtitleView: TextView = binding.subtitleView as TextView
        subtitleView.typeface = configuration.createTypeface(subtitleView.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
        // Gray marks the add_address case; a real address is shown in black.
        subtitleView.setTextColor(
            subtitleView.context.getColor(
                if (StringUtils.isBlank(address.roadName)) R.color.landador_gray_66 else android.R.color.black
            )
        )
        subtitleView.text = subtitle
        val trailingView: View = binding.trailingView
        trailingView.setOnClickListener(ClickListenerOne(action, 2))
    }
}
