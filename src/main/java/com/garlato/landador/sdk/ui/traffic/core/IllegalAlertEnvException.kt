/*
 * Unchecked exception that carries whatever message the caller passes in.
 */
package com.garlato.landador.sdk.ui.traffic.core

class IllegalAlertEnvException(message: String) : RuntimeException(message)
