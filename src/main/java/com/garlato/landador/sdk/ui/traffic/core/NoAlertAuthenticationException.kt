/*
 * Unchecked exception with a fixed message for a TrafficAlertCredentials object missing at init.
 */
package com.garlato.landador.sdk.ui.traffic.core

class NoAlertAuthenticationException : RuntimeException("You forgot to give a TrafficAlertCredentials object at init")
