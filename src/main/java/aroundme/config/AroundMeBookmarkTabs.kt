/*
 * Groups the optional alert subscriptions for three tabs (bss, journeys and stations) and compares
 * and hashes them by value, with null matching only null.
 */
package aroundme.config

class AroundMeBookmarkTabs(
    val bss: AlertSubscription?,
    val journeys: AlertSubscription?,
    val stations: AlertSubscription?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AroundMeBookmarkTabs) return false

        if (bss != other.bss) return false
        if (journeys != other.journeys) return false
        if (stations != other.stations) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null tab adds 0, so an instance with all three tabs null hashes to 0.
        var result = bss?.hashCode() ?: 0
        result = 31 * result + (journeys?.hashCode() ?: 0)
        result = 31 * result + (stations?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AroundMeBookmarkTabs(bss=$bss, journeys=$journeys, stations=$stations)"
    }
}
