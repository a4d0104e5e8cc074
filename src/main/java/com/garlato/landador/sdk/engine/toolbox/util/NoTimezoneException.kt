package com.garlato.landador.sdk.engine.toolbox.util

/**
 * Raised for a configuration without timezone; the message is fixed.
 */
class NoTimezoneException : RuntimeException("A timezone must be set in the configuration.")
