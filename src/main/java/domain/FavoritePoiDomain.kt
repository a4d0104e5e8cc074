/*
 * Point of interest with a nested address; availability and status default to null, and because
 * they come before required fields, leaving them out needs named arguments.
 */
package domain

import ui.transport.PoiType

data class FavoritePoiDomain(
        val address: FavoriteAddressDomain,
        val availability: String? = null,
        val id: String,
        val name: String,
        val providerId: String,
        val status: String? = null,
        val type: PoiType,
        val typeId: String
)
