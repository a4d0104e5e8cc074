/*
 * Unchecked exception with a fixed message for a missing alert subscription timezone.
 */
package com.garlato.landador.sdk.ui.traffic.core

class NoAlertTimezoneException : RuntimeException("No provided timezone for the alert subscription feature")
