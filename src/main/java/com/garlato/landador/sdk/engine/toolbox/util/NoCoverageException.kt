package com.garlato.landador.sdk.engine.toolbox.util

/**
 * Raised for a configuration without coverage; the message is fixed.
 */
class NoCoverageException : RuntimeException("A coverage must be set in the configuration.")
