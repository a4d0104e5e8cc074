/*
 * Defines a visibility that unwraps to private and displays as public with a package marker. It
 * ranks equal to itself, above private only, and below every other visibility. The shared INSTANCE
 * is named package and is not public API.
 */
package descriptors.visibility

import descriptors.PrivateVisibility
import descriptors.ProtectedVisibility
import descriptors.PublicVisibility
import visibility.Visibility

class PackageVisibility(name: String, isPublicApi: Boolean) : Visibility(name, isPublicApi) {
    override fun unwrap(): Visibility = PrivateVisibility

    /**
     * Only private gets 1; every other visibility except this one, public and protected included,
     * gets -1.
     */
    override fun comparePriority(visibility: Visibility): Int? = when (visibility) {
        this -> 0
        else ->
            if (visibility === PrivateVisibility) 1
            else -1
    }

    override fun displayName(): String = "public/*package*/"

    companion object {
        @JvmField
        val INSTANCE = PackageVisibility("package", false)
    }
}
