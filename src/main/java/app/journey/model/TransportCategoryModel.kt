package app.journey.model

import app.journey.config.AddPoiInfo
import app.journey.config.ParkMode

/** Model that describes a transport category */
class TransportCategoryModel(
    /** The icon res to display */
    val iconRes: Int,
    /** The name res */
    val nameRes: Int,
    /** True if the transport category is selected, false otherwise */
    var isSelected: Boolean,
    /** The set of physical mode ids associated to the category */
    val physicalModeIds: Set<String?>,
    /** The set of physical mode ids associated to the first section */
    val firstSectionModes: Set<String>,
    /** The set of physical mode ids associated to the last section */
    val lastSectionModes: Set<String>,
    /** The set of direct path modes associated to the category */
    val directPathModes: Set<String>,
    /** A set of poi infos associated to the category */
    val addPoiInfos: Set<AddPoiInfo>,
    /** An optional park mode */
    val parkMode: ParkMode?
) {
    /**
     * isSelected is mutable yet part of equality; toggling it on a category stored in a hash set
     * or used as a map key makes it unfindable there.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TransportCategoryModel) {
            return false
        }
        if (iconRes != other.iconRes) {
            return false
        }
        if (nameRes != other.nameRes) {
            return false
        }
        if (isSelected != other.isSelected) {
            return false
        }
        // Set equality ignores order, so the same ids built in another order still match;
        // physicalModeIds may hold null as an element.
        if (physicalModeIds != other.physicalModeIds) {
            return false
        }
        if (firstSectionModes != other.firstSectionModes) {
            return false
        }
        if (lastSectionModes != other.lastSectionModes) {
            return false
        }
        if (directPathModes != other.directPathModes) {
            return false
        }
        if (addPoiInfos != other.addPoiInfos) {
            return false
        }

        return parkMode == other.parkMode
    }

    override fun hashCode(): Int {
        var result = iconRes
        result = 31 * result + nameRes
        // 1231 and 1237 are the values Java's Boolean.hashCode gives for true and false.
        result = 31 * result + if (isSelected) 1231 else 1237
        result = 31 * result + physicalModeIds.hashCode()
        result = 31 * result + firstSectionModes.hashCode()
        result = 31 * result + lastSectionModes.hashCode()
        result = 31 * result + directPathModes.hashCode()
        result = 31 * result + addPoiInfos.hashCode()
        // A missing park mode hashes as 0, matching equals, where two nulls compare equal.
        result = 31 * result + (parkMode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TransportCategoryModel(" +
                "iconRes=" + iconRes +
                ", nameRes=" + nameRes +
                ", isSelected=" + isSelected +
                ", physicalModeIds=" + physicalModeIds +
                ", firstSectionModes=" + firstSectionModes +
                ", lastSectionModes=" + lastSectionModes +
                ", directPathModes=" + directPathModes +
                ", addPoiInfos=" + addPoiInfos +
                ", parkMode=" + parkMode +
                ")"
    }
}
