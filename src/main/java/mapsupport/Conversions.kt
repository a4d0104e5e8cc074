/*
 * Converts dp values to pixels through dpToPx and domain prices to journey price models.
 */
package mapsupport

import app.domain.PriceDomain
import app.journey.model.PriceModel
import app.util.dpToPx

/** Density-independent pixels to pixels. */
fun Int.toPx(): Int = dpToPx(this)

fun Float.toPx(): Int = dpToPx(this)

fun PriceDomain.toPriceModel(): PriceModel = PriceModel(currency, value)
