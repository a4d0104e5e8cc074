/*
 * Plain value holder pairing a section id and name with optional encoded data.
 */
package app.journey.config

data class CarParkingSectionModel (
    val id: String,
    val name: String,
    val encodedData: String?
)
