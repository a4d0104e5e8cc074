/*
 * Unchecked exception naming the transport category and showing the expected configuration
 * snippet, a JSON object with name_res, icon_res and types keys.
 */
package com.garlato.landador.sdk.engine.toolbox.util

class NoPreferencePhysicalModeException(transportCategory: String) : RuntimeException(
    "There is no preference physical mode for '$transportCategory' category in your configuration" +
            " file. Make sure that this following snippet for a transport category is included:\n" +
            "{\n" +
            "\t\"name_res\": \"...\",\n" +
            "\t\"icon_res\": \"...\",\n" +
            "\t\"types\": \"[...]\"\n" +
            "}"
)
