/*
 * Unchecked exception that puts a verify-your-configuration-file prefix before the given context.
 */
package com.garlato.landador.sdk.engine.toolbox.util

class IllegalSyntaxException(context: String) :
    RuntimeException("Verify your configuration file. $context")
