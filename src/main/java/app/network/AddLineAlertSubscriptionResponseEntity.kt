/*
 * Serializable response body with one href string; SerialName fixes its serialized type name.
 */
package app.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garlato.landador.sdk.ui.traffic.data.kronos.AddLineAlertSubscriptionResponseEntity")
data class AddLineAlertSubscriptionResponseEntity(
    val href: String,
)
