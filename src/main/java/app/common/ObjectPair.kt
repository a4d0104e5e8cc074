package app.common

import java.io.Serializable

/**
 * Serialization succeeds only if both values are serializable at that moment, and mutating a field
 * changes equals and hashCode.
 */
data class ObjectPair(
    var first: Any?,
    var second: Any?
) : Serializable {
    /**
     * Prints "(a, b)" instead of the data class default with field names.
     */
    override fun toString(): String = "($first, $second)"

    /** The pair as a field's states: [first] is the previous one, [second] the current one. */
    var previous: Any?
        get() = first
        set(value) { first = value }

    var current: Any?
        get() = second
        set(value) { second = value }
}
