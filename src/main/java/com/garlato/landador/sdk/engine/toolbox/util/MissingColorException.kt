/*
 * Unchecked exception asking for at least the named color type to be present.
 */
package com.garlato.landador.sdk.engine.toolbox.util

class MissingColorException(colorType: String) :
    RuntimeException("Make sure you have at least '$colorType'")
