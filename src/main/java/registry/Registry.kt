package registry

/**
 * The registry that app.aroundme.map.MapConstants creates once, when the class loads; its callers
 * call nothing on it but the constructor.
 */
class Registry
