/*
 * Unchecked exception naming the POI category and showing the expected subcategory snippet, a JSON
 * object with name_res, icon_res and types.
 */
package com.garlato.landador.sdk.engine.toolbox.util

class NoPreferenceSubcategoryException(poiCategory: String) :
    RuntimeException(
        "There is no preference subcategory for '$poiCategory' category in your configuration file. " +
                "Make sure that this following snippet for a POI subcategory is included:\n" +
                "{\n" +
                "\t\"name_res\": \"...\",\n" +
                "\t\"icon_res\": \"...\",\n" +
                "\t\"types\": \"[...]\"\n" +
                "}"
    )
