/*
 * Plain model of a physical mode, identified only by its id string.
 */
package aroundme.config

data class AroundMePhysicalMode(
    val id: String
)
