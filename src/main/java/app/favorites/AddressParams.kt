/*
 * Wraps the address id used by AddFavoriteAddressUseCase; toString labels it Params.
 */
package app.favorites

data class AddressParams(val addressId: String) {
    override fun toString(): String = "Params(addressId=$addressId)"
}
