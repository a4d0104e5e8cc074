/*
 * Serializable mutable triple of any values, printed as (first, second, third).
 */
package app.common

import java.io.Serializable

data class ObjectTriple(
    var first: Any?,
    var second: Any?,
    var third: Any?
) : Serializable {
    override fun toString(): String = "($first, $second, $third)"
}
