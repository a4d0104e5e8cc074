/*
 * Unchecked exception naming the subcategory and showing the expected JSON snippet with name_res
 * and id keys.
 */
package com.garlato.landador.sdk.engine.toolbox.util

class NoPreferenceTypeException(poiSubCategory: String) : RuntimeException(
    "There is no preference type for '$poiSubCategory' subcategory in your configuration file. " +
            "Make sure that this following snippet for a preference object is included:\n" +
            "{\n" +
            "\t\"name_res\": \"R.string...\",\n" +
            "\t\"id\": \"...\"\n" +
            "}"
)
