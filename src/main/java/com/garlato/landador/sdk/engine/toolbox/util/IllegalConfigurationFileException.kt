/*
 * Unchecked exception carrying the given text unchanged as its message.
 */
package com.garlato.landador.sdk.engine.toolbox.util

class IllegalConfigurationFileException(text: String) : RuntimeException(text)
