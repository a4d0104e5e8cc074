/*
 * Wraps the line id for subscription lookups; its toString labels it Params, not LineParams.
 */
package app.alerts3

data class LineParams(val lineId: String) {
    override fun toString(): String = "Params(lineId=$lineId)"
}
