/*
 * Unchecked exception whose message embeds the rejected speed, printing "null" when absent.
 */
package com.garlato.landador.sdk.ui.journey.core

internal class IllegalSpeedException(speed: Float?) :
    RuntimeException("Make sure you have a positive speed value. Illegal value: $speed")
