/*
 * Plain data holder for a single filters title string, with no serialization annotation.
 */
package aroundme.config

data class AroundMeTitles(val filtersTitle: String)
