/*
 * Bookmark settings: an on/off flag plus optional per-tab settings, compared and hashed by value.
 */
package aroundme.config

class AroundMeBookmark(
    val enabled: Boolean,
    val tabs: AroundMeBookmarkTabs?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AroundMeBookmark) return false

        if (enabled != other.enabled) return false
        if (tabs != other.tabs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = enabled.hashCode()
        // A null tabs adds 0, so enabled=true with tabs=null hashes to 31 * 1231 = 38161.
        result = 31 * result + (tabs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AroundMeBookmark(enabled=$enabled, tabs=$tabs)"
    }
}
