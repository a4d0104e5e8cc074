/*
 * Unchecked exception for a configuration that has no coverage.
 */
package com.garlato.landador.sdk.engine.toolbox.util

class NoCoverageException : RuntimeException("Make sure you have a coverage in the configuration")
