package com.garlato.landador.sdk.engine.toolbox.util

/** Thrown when a module is initialised without a configuration file name. */
class NoConfigurationException : RuntimeException("No configuration file provided.")
