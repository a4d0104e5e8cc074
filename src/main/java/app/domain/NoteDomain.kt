/*
 * Holds a note as an id paired with its text.
 */
package app.domain

data class NoteDomain(
        val id: String,
        val text: String
)
