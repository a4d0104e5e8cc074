package hooks

/**
 * The route hook of the module registry: what the app router reaches the registry through.
 */
class RouteHook(val registry: Any)
