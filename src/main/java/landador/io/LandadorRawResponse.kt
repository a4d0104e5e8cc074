/*
 * Serializable raw response wrapper whose only field is a required raw error.
 */
package landador.io

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.engine.toolbox.io.LandadorRawResponse")
internal data class LandadorRawResponse(
    val error: LandadorRawError
)
