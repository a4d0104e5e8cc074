/*
 * Unchecked exception with a fixed message for a configuration that lacks a transport category.
 */
package com.garlato.landador.sdk.ui.schedule.core

class NoTransportCategoryException : RuntimeException("No transport category provided in your configuration.")
