/*
 * Unchecked exception for a configuration that has no transport category.
 */
package com.garlato.landador.sdk.engine.toolbox.util

class NoTransportCategoryException : RuntimeException("Make sure you have at least one transport category")
