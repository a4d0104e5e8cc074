/*
 * Unchecked exception naming the route and saying it is internal and uncallable.
 */
package com.garlato.landador.sdk.engine.router.core

class IllegalRouteCallException(routeName: String) : RuntimeException(
    "'$routeName' is internal. You cannot call it directly."
)
