package com.garlato.landador.sdk.engine.toolbox.util

/**
 * Unchecked exception whose message reads config.second and config.first once, at construction.
 */
class NoTransportResourceIdException(config: Pair<String, String>) : RuntimeException(
    "A string resource id is missing in one or several objects from the array of ${config.second} in your configuration file. Make sure that this following snippet for a Transport category ${config.first} object is included:\n" +
            "{\n" +
            "\t\"name_res\": \"...\",\n" +
            "\t...\n" +
            "}"
)
