package updates

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One entry of "android_app_updates": versions below minVersion must update; urgent ones can't be
 * put off.
 */
@Serializable
data class AppUpdate(
    @SerialName("min_version") val minVersion: String = "",
    @SerialName("urgent") val urgent: Boolean = false,
) {
    companion object {
        /**
         * Null when no entry asks this version to update, else whether one of those that do is
         * urgent.
         */
        @JvmStatic
        fun urgency(updates: List<AppUpdate>, currentVersion: String): Boolean? {
            val pending = updates.filter { compareVersions(currentVersion, it.minVersion) < 0 }
            return if (pending.isEmpty()) null else pending.any { it.urgent }
        }

        /** Compares dotted versions number by number; a missing or non-numeric part counts as 0. */
        @JvmStatic
        fun compareVersions(a: String, b: String): Int {
            val left = a.split('.').map { it.trim().toIntOrNull() ?: 0 }
            val right = b.split('.').map { it.trim().toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(left.size, right.size)) {
                val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
                if (diff != 0) return diff
            }
            return 0
        }
    }
}
