/*
 * Parcelable numeric error code with a label, printed as "label (code)".
 */
package landador.io

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ErrorCode(val code: Int, val label: String) : Parcelable {

    override fun toString(): String = "$label ($code)"
}
