package com.garlato.landador.sdk.engine.toolbox.util

/** Thrown when a module is initialised with a blank API token. */
class NoTokenException : RuntimeException("No token provided: initialize the module with your API token.")
