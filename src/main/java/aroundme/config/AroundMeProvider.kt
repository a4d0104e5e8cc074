/*
 * Pairs a provider id and a type id with a drawable icon resource.
 */
package aroundme.config

import androidx.annotation.DrawableRes

data class AroundMeProvider(
    val providerId: String,
    @DrawableRes val iconRes: Int,
    val typeId: String
) {
    /**
     * Hashes all three fields, so it stays consistent with the generated equals.
     */
    override fun hashCode(): Int = (iconRes * 31 + providerId.hashCode()) * 31 + typeId.hashCode()

    override fun toString(): String =
        "AroundMeProvider(iconRes=$iconRes, providerId=$providerId, typeId=$typeId)"
}
