/*
 * Builds the display and accessibility strings for one trip on a ticket details screen from a Trip
 * and Android string resources. Every getter reads the trip on each call rather than caching.
 * getAccessibilityText picks a route or no-route template with hasOriginDestination, and getRoute
 * adds zone ids only when both are present.
 */
package com.belsavik.justride.sdk.ui.features.universalticket.details.trip

import android.content.res.Resources
import com.belsavik.justride.sdk.R

internal class TripPresenter(
  private val trip: Trip,
  private val resources: Resources,
) {
  internal val productDisplayName: String
    get() {
      val compositeProductDisplayName = trip.compositeProductDisplayName
      // A null or empty composite name shows the plain product name alone; otherwise both names
      // fill the template, plain name first.
      return if (compositeProductDisplayName.isNullOrEmpty()) {
        trip.productDisplayName
      } else {
        resources.getString(
          R.string.com_belsavik_justride_sdk_universal_ticket_details_trip_product_label_with_composite,
          trip.productDisplayName, trip.compositeProductDisplayName
        )
      }
    }

  private val ticketStrapline: String?
    get() {
      return trip.ticketStrapline
    }

  internal val formattedPrice: String
    get() {
      // A missing price becomes an empty string, so the accessibility templates never receive null
      // for it.
      return trip.formattedPrice ?: ""
    }

  private fun getOriginName(): String? {
    return trip.originName
  }

  private fun getOriginZoneId(): String? {
    return trip.originZoneId
  }

  private fun getDestinationName(): String? {
    return trip.destinationName
  }

  private fun getDestinationZoneId(): String? {
    return trip.destinationZoneId
  }

  fun hasOriginDestination(): Boolean {
    // Only the two names are checked; zone ids may be absent and a route is still reported.
    return getOriginName().isNullOrEmpty() == false && getDestinationName().isNullOrEmpty() == false
  }

  // Missing parts are left out rather than printed as "null"
  fun getOrigin(): String {
    // For example, name "Central" with no zone id gives "Central " and trim drops the trailing
    // space; if both are missing the result is empty.
    return "${getOriginName().orEmpty()} ${getOriginZoneId().orEmpty()}".trim()
  }

  fun getDestination(): String {
    return "${getDestinationName().orEmpty()} ${getDestinationZoneId().orEmpty()}".trim()
  }

  private fun getRoute(): String {
    return when {
      // An empty zone id counts as present here, unlike the empty check in hasOriginDestination.
      trip.originZoneId != null && trip.destinationZoneId != null ->
        resources.getString(
          R.string.com_belsavik_justride_sdk_universal_ticket_details_accessibility_label_route_zones,
          trip.originName,
          trip.originZoneId,
          trip.destinationName,
          trip.destinationZoneId
        )
      else -> resources.getString(
        R.string.com_belsavik_justride_sdk_universal_ticket_details_accessibility_label_route_no_zones,
        trip.originName,
        trip.destinationName
      )
    }
  }

  fun getAccessibilityText(): String {
    return when {
      // ticketStrapline may still be null when passed here, and getRoute runs only when both names
      // are non-empty.
      this.hasOriginDestination() -> resources.getString(
        R.string.com_belsavik_justride_sdk_universal_ticket_details_accessibility_label_trip_info_route,
        productDisplayName,
        ticketStrapline,
        formattedPrice,
        getRoute()
      )
      else -> resources.getString(
        R.string.com_belsavik_justride_sdk_universal_ticket_details_accessibility_label_trip_info_no_route,
        productDisplayName,
        ticketStrapline, formattedPrice
      )
    }
  }
}
