/*
 * Unchecked exception with the same fixed message as the schedule package's class of this name.
 */
package com.garlato.landador.sdk.ui.traffic.core

class NoTransportCategoryException : RuntimeException("No transport category provided in your configuration.")
