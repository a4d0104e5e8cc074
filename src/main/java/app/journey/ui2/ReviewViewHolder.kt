/*
 * Fills one ridesharing offer card from a RidesharingOfferRoadmapItemModel. bind is the only entry
 * point: it takes colours from identifier, and fonts, provider icons and the price switch from
 * config, then writes each text, image and button of binding.content. Every optional view is shown
 * in one branch and hidden in the other, so binding a second item leaves nothing visible from the
 * first. The action button gets a fresh ActionClickListener carrying this holder and the current
 * item on every call.
 */
package app.journey.ui2

import actions.VisibilityAction
import android.content.res.ColorStateList
import android.view.View
import app.callback.formatDateTime
import app.common.getTimePattern
import app.journey.model.RidesharingOfferRoadmapItemModel
import app.schedule.ActionClickListener
import bindings.RidesharingBinding
import com.google.android.gms.internal.measurement.DisplayHelpers
import com.google.android.gms.internal.measurement.ColorHelpers
import com.valratix.mobi.R
import fonts.FontFamily
import fonts.FontWeight
import imageloading.ImageLoader
import imaging.setTintColor
import views.hide
import viewextensions.setButtonBackground
import viewextensions.setButtonTextColor
import viewextensions.setTextVisibility
import views.show
import viewextensions.updateCompoundDrawables

class ReviewViewHolder(val binding: RidesharingBinding) : BaseViewHolder(binding.root) {

    fun bind(item: RidesharingOfferRoadmapItemModel) {
        val content = binding.content
        // The card foreground is the primary accent colour at 5% alpha, a light tint over the
        // card.
        binding.root.setCardForegroundColor(ColorStateList.valueOf(ColorHelpers.withAlpha(identifier.accentColors().primary, 0.05f)))
        binding.root.contentDescription = DisplayHelpers.q0(
            binding.root.context,
            item.departureTime,
            item.departureName,
            item.arrivalTime,
            item.arrivalName,
            item.ownerName,
            item.capacity,
            item.cost.value,
            item.cost.currency,
            item.ownerRating,
            item.network,
            false
        )
        // A logo is looked up only when providers are configured and the item names a network; an
        // empty network gives no logo and the image is hidden.
        val providerLogo = if (config.providersResources.isNotEmpty() && item.network.isNotEmpty()) {
            config.getProviderIcon(content.leg_mode_image.context, item.network)
        } else {
            null
        }
        if (providerLogo != null) {
            content.leg_mode_image.setImageDrawable(providerLogo)
            content.leg_mode_text.updateCompoundDrawables(null, VisibilityAction(8), null)
            content.leg_mode_image.show()
        } else {
            content.leg_mode_text.updateCompoundDrawables(null, VisibilityAction(0), null)
            content.leg_mode_image.hide()
        }
        content.leg_mode_text.typeface = config.getFont(content.leg_mode_text.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        content.leg_mode_text.text = config.getProviderName(content.leg_mode_text.context, item.network)
        // Text visibility asks getProviderIcon again without the guards above, so the name is
        // hidden whenever an icon exists for the network.
        if (config.getProviderIcon(content.leg_mode_text.context, item.network) != null) {
            content.leg_mode_text.setTextVisibility(View.GONE)
        } else {
            content.leg_mode_text.setTextVisibility(View.VISIBLE)
        }

        val priceValue = item.cost.value
        // Price shows when the feature is on and the value is not negative: 0.0 is shown as a
        // price, while -1.0 hides the view.
        if (config.features.priceEnabled && priceValue >= 0.0f) {
            content.price_value.typeface = config.getFont(content.price_value.context, FontFamily.NUMERIC, FontWeight.REGULAR)
            content.price_value.text = DisplayHelpers.r0(content.price_value.context, priceValue, item.cost.currency)
            content.price_value.show()
        } else {
            content.price_value.hide()
        }

        // A blank owner name hides name, photo and gender together; a rating of 0 or less hides
        // the stars and the count.
        val isOwnerName = item.ownerName.isNotBlank()
        val isRating = item.ownerRating > 0.0f

        if (isOwnerName && item.ownerImageUrl.isNotBlank()) {
            val request = ImageLoader.get().load(item.ownerImageUrl)
            // Placeholder and error share one drawable, so a slow load and a failed load both show
            // the same user icon.
            request.placeholderResId = R.drawable.landador_ic_user
            request.errorResId = R.drawable.landador_ic_user
            request.into(content.owner_image)
            content.owner_image.show()
        } else {
            content.owner_image.hide()
        }

        if (isOwnerName) {
            content.owner_name.typeface = config.getFont(content.owner_name.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
            content.owner_name.text = item.ownerName
            content.owner_name.show()
        } else {
            content.owner_name.hide()
        }

        if (isOwnerName && item.ownerGender.isNotBlank()) {
            content.owner_gender.typeface = config.getFont(content.owner_gender.context, FontFamily.ALPHANUMERIC, FontWeight.ITALIC)
            content.owner_gender.text = DisplayHelpers.K(content.owner_gender.context, item.ownerGender)
            content.owner_gender.show()
        } else {
            content.owner_gender.hide()
        }

        if (isRating) {
            // A step of 0.1 lets a rating such as 4.3 be drawn to that precision rather than
            // snapped to a coarser step.
            content.owner_rating_bar.stepSize = 0.1f
            content.owner_rating_bar.rating = item.ownerRating
            content.owner_rating_bar.show()
        } else {
            content.owner_rating_bar.hide()
        }

        // The count needs both a positive rating and a positive count: rating 4.5 with count 0
        // shows stars but no count text.
        if (isRating && item.ratingCount > 0) {
            content.owner_rating_count.typeface = config.getFont(content.owner_rating_count.context, FontFamily.NUMERIC, FontWeight.ITALIC)
            // getQuantityString chooses the plural form by ratingCount and also formats that
            // number into the text.
            content.owner_rating_count.text = content.owner_rating_count.context.resources.getQuantityString(R.plurals.rating, item.ratingCount, item.ratingCount)
            content.owner_rating_count.show()
        } else {
            content.owner_rating_count.hide()
        }

        // The divider appears when at least one owner row, name or rating, is shown.
        if (isOwnerName || isRating) {
            content.content_divider.show()
        } else {
            content.content_divider.hide()
        }

        content.leg_departure.typeface = config.getFont(content.leg_departure.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
        content.leg_departure.text = item.departureName

        content.leg_arrival.typeface = config.getFont(content.leg_arrival.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
        content.leg_arrival.text = item.arrivalName

        content.duration_image.setTintColor(identifier.accentColors().primary)

        content.seat_count_value.typeface = config.getFont(content.seat_count_value.context, FontFamily.ALPHANUMERIC, FontWeight.REGULAR)
        content.seat_count_value.text = DisplayHelpers.h(content.seat_count_value.context, item.capacity)

        content.start_time_value.typeface = config.getFont(content.start_time_value.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
        // Both times use the same resource time pattern, departure for the start label and arrival
        // for the end.
        content.start_time_value.text = formatDateTime(content.start_time_value.context.resources.getTimePattern(), item.departureTime)

        content.end_time_value.typeface = config.getFont(content.end_time_value.context, FontFamily.NUMERIC, FontWeight.SEMI_BOLD)
        content.end_time_value.text = formatDateTime(content.end_time_value.context.resources.getTimePattern(), item.arrivalTime)

        content.actionButton.setButtonBackground(identifier.buttonColors().primary)
        content.actionButton.setButtonTextColor(identifier.buttonColors().onPrimary)
        content.actionButton.typeface = config.getFont(content.actionButton.context, FontFamily.ALPHANUMERIC, FontWeight.SEMI_BOLD)
        content.actionButton.setTextColor(identifier.buttonColors().onPrimary)
        // A new listener is set on each bind, so a click reports the item bound last, not an
        // earlier one.
        content.actionButton.setOnClickListener(
            ActionClickListener(
                this,
                content.actionButton,
                item
            )
        )
        content.actionButton.show()
    }
}
