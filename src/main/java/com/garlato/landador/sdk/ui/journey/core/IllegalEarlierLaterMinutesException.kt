/*
 * Unchecked exception whose message embeds the rejected minutes and the 1–1440 range.
 */
package com.garlato.landador.sdk.ui.journey.core

internal class IllegalEarlierLaterMinutesException(minutes: Int) :
    RuntimeException("Make sure you have a minutes value included between 1 and 1440 minutes (24h). Illegal value: $minutes")
