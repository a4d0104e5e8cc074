package com.garlato.landador.sdk.engine.toolbox.util

import E7.j_2

/**
 * Unchecked exception whose message reads config.r and config.e once, at construction.
 */
class NoTransportResourceIdException(config: j_2) : RuntimeException(
    "A string resource id is missing in one or several objects from the array of ${config.r} in your configuration file. Make sure that this following snippet for a Transport category ${config.e} object is included:\n" +
            "{\n" +
            "\t\"name_res\": \"...\",\n" +
            "\t...\n" +
            "}"
)
