package factory

/**
 * Shared cache slot of [expert.ServiceRegistry], sized when the registry class loads.
 */
class IndexedFactory(val capacity: Int)
