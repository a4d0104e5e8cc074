/*
 * Unchecked exception with a fixed message about an invalid category resource name.
 */
package com.garlato.landador.sdk.ui.schedule.core

class IllegalNameResException : RuntimeException("A resource name for a category or a subcategory is not valid. Make sure you have it correctly set in your strings.xml file")
