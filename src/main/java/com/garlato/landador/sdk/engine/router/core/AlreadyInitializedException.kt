/*
 * Unchecked exception whose message is exactly the text passed in.
 */
package com.garlato.landador.sdk.engine.router.core

class AlreadyInitializedException(text: String) : RuntimeException(text)
