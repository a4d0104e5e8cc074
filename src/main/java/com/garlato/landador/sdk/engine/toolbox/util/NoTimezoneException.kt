/*
 * Unchecked exception for a configuration that has no timezone.
 */
package com.garlato.landador.sdk.engine.toolbox.util

class NoTimezoneException : RuntimeException("Make sure you have a timezone in the configuration")
