/*
 * Binds a list of ridesharing offers to card rows in a RecyclerView. onCreateViewHolder inflates
 * the card, binds its included offer container and wraps both in a RidesharingViewHolder.
 * onBindViewHolder then fills the provider, price, driver, rating, stop, seat and time views from
 * the offer at the holder's adapter position. Text is styled with fonts from the holder's
 * configuration. Callers fill the public items list, whose size is also the item count, and
 * tapping a row passes that offer's href to the listener's switchToWeb.
 */
package journey.ridesharing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.callback.formatDateTime
import app.common.DateFormats
import app.journey.model.RidesharingOfferModel
import binding.RidesharingOfferBinding
import app.ui.color.UiColor
import binding.RidesharingBinding
import com.valratix.mobi.R
import formatting.RidesharingFormatter
import images.UiImageLoader
import ridesharing.RidesharingFragment
import spacing.Spacing
import tint.setTintColor
import fonts.FontFamily
import fonts.FontWeight
import views.hide
import views.setStartSpacing
import views.show
import views.updateMargins

class RidesharingAdapter(val listener: RidesharingFragment.Actions) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled by callers; the adapter itself never adds or removes entries, so rows reflect
     * whatever this list holds.
     */
    val items = ArrayList<RidesharingOfferModel>()

    override fun getItemCount() = items.size

    /**
     * Every optional view is explicitly shown or hidden in both branches, so a recycled holder
     * never keeps visibility, text or margins left over from a previous offer.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as RidesharingViewHolder
        val ridesharingOffer = items[holder.bindingAdapterPosition]
        // The position is read again when the click happens, not captured at bind time; if the row
        // has since been removed, NO_POSITION makes the click do nothing.
        val onClick = { holder.bindingAdapterPosition.let { if (it != RecyclerView.NO_POSITION) listener.switchToWeb(items[it].href) } }
        val configuration = holder.journeyModel
        val priceInfo = ridesharingOffer.price
        val providerCode = ridesharingOffer.network
        val driverAlias = ridesharingOffer.driverAlias
        val averageGrade = ridesharingOffer.rating
        val departureStop = ridesharingOffer.originAddress
        val arrivalStop = ridesharingOffer.destinationAddress
        val departureDatetime = ridesharingOffer.departureTime
        val arrivalDatetime = ridesharingOffer.arrivalTime
        val driverAvatarUrl = ridesharingOffer.imageUrl
        val reviewsCount = ridesharingOffer.ratingCount
        val gender = ridesharingOffer.gender
        val binding = holder.binding
        val header = binding.container
        val providerNameLabel = header.providerName
        // A blank driver alias hides the avatar, alias and gender views, even when an image URL or
        // gender is present.
        val aliasEmpty = driverAlias.isBlank()
        // A rating of exactly 0 is treated as no rating, hiding both the rating bar and the
        // reviews count.
        val hasRating = averageGrade > 0f
        val showDriverImage = !aliasEmpty && !driverAvatarUrl.isBlank()
        binding.root.contentDescription = RidesharingFormatter.contentDescription(binding.root.context,
                departureDatetime, departureStop,
                arrivalDatetime, arrivalStop,
                driverAlias, ridesharingOffer.availableSeats,
                priceInfo.value, priceInfo.currency,
                ridesharingOffer.rating, providerCode, true)

        val providerLogo = header.providerLogo
        // The logo is shown only when provider resources exist, the network code is non-empty and
        // an icon resolves; otherwise the name label loses its start margin so it lines up with
        // the card edge.
        if (!configuration.providersResources.isEmpty() && providerCode.length > 0) {
            val providerIcon = configuration.getProviderIcon(providerLogo.context, providerCode)
            if (providerIcon != null) {
                providerLogo.setImageDrawable(providerIcon)
                providerNameLabel.updateMargins(start = Spacing(8))
                providerLogo.show()
            } else {
                providerNameLabel.updateMargins(start = Spacing(0))
                providerLogo.hide()
            }
        } else {
            providerNameLabel.updateMargins(start = Spacing(0))
            providerLogo.hide()
        }
        providerNameLabel.typeface = configuration.getFont(providerNameLabel.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        providerNameLabel.text = configuration.getProviderName(providerNameLabel.context, providerCode)
        // Checked again independently of the guard above, so a resolvable icon adds start spacing
        // even when the logo branch hid it because the resource list was empty.
        if (configuration.getProviderIcon(providerNameLabel.context, providerCode) != null) {
            providerNameLabel.setStartSpacing(8)
        }

        val priceLabel = header.price
        // A price of 0 is still shown; only negative values, or the showPrice feature being off,
        // hide the label.
        if (configuration.features.showPrice && priceInfo.value >= 0) {
            priceLabel.typeface = configuration.getFont(priceLabel.context, FontFamily.NUMERIC, FontWeight.REGULAR)
            priceLabel.text = RidesharingFormatter.formatPrice(priceLabel.context, priceInfo.value, priceInfo.currency)
            priceLabel.show()
        } else {
            priceLabel.hide()
        }

        // Driver avatar
        val driverAvatar = header.driverAvatar
        if (showDriverImage) {
            // The same user icon is used while loading and on failure, so a broken URL still shows
            // a generic avatar.
            UiImageLoader.get().load(driverAvatarUrl).apply {
                placeholder = R.drawable.landador_ic_user
                error = R.drawable.landador_ic_user
            }.into(driverAvatar)
            driverAvatar.show()
        } else {
            driverAvatar.hide()
        }

        // Driver name
        val driverAliasView = header.driverAlias
        if (!aliasEmpty) {
            driverAliasView.typeface = configuration.getFont(driverAliasView.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
            driverAliasView.text = driverAlias
            driverAliasView.show()
        } else {
            driverAliasView.hide()
        }

        // Driver gender
        val genderView = header.driverGender
        if (!aliasEmpty && !gender.isBlank()) {
            genderView.typeface = configuration.getFont(genderView.context, FontFamily.ALPHANUMERIC, FontWeight.ITALIC)
            genderView.text = RidesharingFormatter.formatGender(genderView.context, gender)
            genderView.show()
        } else {
            genderView.hide()
        }

        // Driver rating
        val ratingBar = header.driverRating
        if (hasRating) {
            // A step of 0.1 lets fractional averages such as 4.3 be drawn at tenths rather than
            // coarser star steps.
            ratingBar.setStepSize(0.1f)
            ratingBar.rating = averageGrade
            ratingBar.show()
        } else {
            ratingBar.hide()
        }

        val reviewsCountLabel = header.reviewsCount
        if (hasRating && reviewsCount > 0) {
            reviewsCountLabel.typeface = configuration.getFont(reviewsCountLabel.context, FontFamily.NUMERIC, FontWeight.ITALIC)
            // The count both selects the plural form and fills the format argument, so 1 and 12
            // pick different resource strings.
            reviewsCountLabel.text = reviewsCountLabel.context.resources.getQuantityString(R.plurals.rating, reviewsCount, reviewsCount)
            reviewsCountLabel.show()
        } else {
            reviewsCountLabel.hide()
        }

        // Info divider
        header.driverInfoDivider.run { if (aliasEmpty && !hasRating) hide() else show() }

        // Departure and arrival stops
        header.departureStop.run {
            typeface = configuration.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
            text = departureStop
        }
        header.arrivalStop.run {
            typeface = configuration.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
            text = arrivalStop
        }
        header.routeIcon.setTintColor(holder.journeyConfig.primaryColor)
        // available seats
        header.availableSeats.run {
            typeface = configuration.getFont(context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
            text = RidesharingFormatter.formatSeats(context, ridesharingOffer.availableSeats)
        }
        // times
        header.departureTime.run {
            typeface = configuration.getFont(context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
            // Formatted with the locale time pattern from resources, so only the clock time is
            // shown, not the date.
            text = departureDatetime.formatDateTime(DateFormats.getTimePattern(context.resources))
            setTextColor(UiColor("#2F2F2F").color)
        }
        header.timeIcon.setTintColor(UiColor("#2F2F2F").color)

        header.arrivalTime.run {
            typeface = configuration.getFont(context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
            text = arrivalDatetime.formatDateTime(DateFormats.getTimePattern(context.resources))
            setTextColor(UiColor("#2F2F2F").color)
        }

        // Set on every bind, replacing the listener from the holder's previous use.
        holder.itemView.setOnClickListener { onClick() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.landador_journey_holder_ridesharing, parent, false)
        // The layout's root must be a CardView; any other root type makes this cast throw.
        val content = view as CardView
        // The included container is bound separately, and a missing ID fails fast with the
        // resource name instead of causing a later null access during bind.
        val container = ViewBindings.findChildViewById<View>(view, R.id.include_holder_ridesharing_container)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.include_holder_ridesharing_container))
        return RidesharingViewHolder(RidesharingBinding(content, RidesharingOfferBinding.bind(container)))
    }

}
