/*
 * Pairs a provider id with Android drawable and string resource ids.
 */
package app.journey.config

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class JourneyProvider(val providerId: String, @DrawableRes val iconRes: Int, @StringRes val nameRes: Int)
