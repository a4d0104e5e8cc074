/*
 * Unchecked exception whose message is only the caller's text, with nothing added.
 */
package com.garlato.landador.sdk.engine.toolbox.util

class IllegalLaunchException(text: String) : RuntimeException(text)
