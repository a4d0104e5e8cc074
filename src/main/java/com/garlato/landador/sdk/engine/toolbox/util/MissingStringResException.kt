/*
 * Unchecked exception saying the named string resource is missing from the resource files.
 */
package com.garlato.landador.sdk.engine.toolbox.util

class MissingStringResException(stringRes: String) :
    RuntimeException("String $stringRes does not exist. Verify your string resources file(s).")
