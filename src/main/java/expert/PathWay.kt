package expert

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so each is optional in the input. Absent numbers become -1, absent
 * strings become empty and accessPoint stays null, so test for these before using a value.
 */
@Serializable
data class PathWay(
    /**
     * The id of the path way
     */
    val id: String = "",
    /**
     * The name of the pathway, ie the label displayed to the user
     */
    val name: String = "",
    val accessPoint: AccessPoint? = null,
    /**
     * True if path way is an entrance
     */
    val isEntrance: Boolean = false,
    /**
     * True if path way is an exit
     */
    val isExit: Boolean = false,
    /**
     * The length of the path way
     */
    val length: Int = -1,
    /**
     * The time to cross the path way
     */
    val traversalTime: Int = -1,
    /**
     * The code of the pathway mode
     */
    val pathwayMode: Int = -1,
    /**
     * The stair count in staircase
     */
    val stairCount: Int = -1,
    /**
     * The maximum slope
     */
    val maxSlope: Int = -1,
    /**
     * The minimum width of the path
     */
    val minWidth: Int = -1,
    /**
     * The signage displayed by the pathway
     */
    val signpostedAs: String = "",
    /**
     * The signage displayed when passed in the reverse direction
     */
    val reversedSignpostedAs: String = ""
)
