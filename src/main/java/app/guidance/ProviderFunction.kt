/*
 * Kind 0 starts the owner's location updates and returns Unit, and any other kind returns the
 * owner's viewModelFactory.
 */
package app.guidance

internal class ProviderFunction(
    private val owner: GuidanceFragment,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
            owner.startLocationUpdates()
            return Unit
        }
            else -> {
            return owner.viewModelFactory
        }
        }
    }
}
