/*
 * Holds a link's href, id, rel and type, all as strings.
 */
package app.domain

data class LinkDomain(val href: String,
                      val id: String,
                      val rel: String,
                      val type: String)
