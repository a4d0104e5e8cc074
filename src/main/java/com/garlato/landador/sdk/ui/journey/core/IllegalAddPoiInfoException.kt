/*
 * Unchecked exception whose message text comes entirely from the thrower.
 */
package com.garlato.landador.sdk.ui.journey.core

internal class IllegalAddPoiInfoException(message: String) : RuntimeException(message)
