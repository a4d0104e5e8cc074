package expert

import functions.Supplier

/**
 * Creates the secondary service of kind [index] (see [ProviderCheck]) from the registry's settings.
 */
class SecondaryProviderAccessor(val registry: ServiceRegistry, val index: Int) : Supplier {
    override fun invoke(): Any? = ProviderCheck(registry.state, index).invoke()
}
