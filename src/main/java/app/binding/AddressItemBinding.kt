package app.binding

/**
 * The navigation hook of the module registry: what the bookmark API reaches the registry through.
 */
class AddressItemBinding(val router: Any)
