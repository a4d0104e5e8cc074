/*
 * Unchecked exception naming the POI type and showing the expected JSON snippet, which holds only
 * an id key.
 */
package com.garlato.landador.sdk.engine.toolbox.util

class NoPreferenceTypeIdException(poiType: String) :
    RuntimeException(
        "There is no preference type id for " +
                "$poiType type in your configuration file. " +
                "Make sure that this following snippet for a POI object is included:\n" +
                "{\n" +
                "\t\"id\": \"...\"\n" +
                "}"
    )
