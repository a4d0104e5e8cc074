/*
 * Serializable raw error that holds only an id, under a fixed serial name.
 */
package landador.io

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.engine.toolbox.io.LandadorRawError")
internal data class LandadorRawError(
    val id: String,
)
