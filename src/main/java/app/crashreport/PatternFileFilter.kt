/*
 * Accepts file names by kind: kind 0 keeps names starting with pattern, and any other kind keeps
 * .pdf names other than pattern.
 */
package app.crashreport

import java.io.File
import java.io.FilenameFilter

internal class PatternFileFilter constructor(
    @JvmField val pattern: String,
    @JvmField val kind: Int
) : FilenameFilter {
    override fun accept(file: File?, name: String): Boolean {
        return when (kind) {
            0 -> name.startsWith(pattern)
            else -> name.endsWith(".pdf") && name != pattern
        }
    }
}
