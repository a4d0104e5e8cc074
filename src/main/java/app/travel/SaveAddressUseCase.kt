/*
 * Passes the given address id, together with a fixed string, to the config's deleteAddress call
 * and returns an empty success.
 */
package app.travel

import app.coroutine2.TileConfig
import app.drag.DragCallback
import landador.io.Outcome

class SaveAddressUseCase(private val bookmarkRepository: TileConfig) : DragCallback() {
	override suspend fun handleRequest(request: Any?): Outcome<Unit> {
		val addressId = (request as AddressIdParams).addressId
		bookmarkRepository.config.deleteAddress("f4FZD56dYETRvJ7UlQS7ZNZa89GtoRz1", addressId)
		return Outcome(null, Unit)
	}
}
