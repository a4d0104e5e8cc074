/*
 * Unchecked exception whose message is supplied entirely by the thrower.
 */
package com.garlato.landador.sdk.ui.aroundme.core

internal class IllegalFreeFloatingType(message: String) : RuntimeException(message)
