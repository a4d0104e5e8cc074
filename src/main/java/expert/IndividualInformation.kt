package expert

import kotlinx.serialization.Serializable

/** A ridesharing driver. */
@Serializable
data class IndividualInformation(
    val alias: String = "",
    val image: String = "",
    val gender: Gender? = null,
    val rating: IndividualRating? = null
)
