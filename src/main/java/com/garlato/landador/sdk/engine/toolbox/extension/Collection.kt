/*
 * Adds a check for whether any element of an iterable matches a predicate.
 */
package com.garlato.landador.sdk.engine.toolbox.extension

inline fun <T> Iterable<T>.containsWhere(predicate: (T) -> Boolean): Boolean {
    return this.firstOrNull(predicate) != null
}
