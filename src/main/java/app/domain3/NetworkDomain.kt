/*
 * The network that a line belongs to, given by its id and name.
 */
package app.domain3

data class NetworkDomain(
    val id: String,
    val name: String
)
