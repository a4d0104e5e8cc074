/*
 * Unchecked exception carrying a message chosen by the code that throws it.
 */
package com.garlato.landador.sdk.ui.journey.core

internal class IllegalFirstSectionModeException(message: String) : RuntimeException(message)
