/*
 * Holds one address suggestion with its street parts; only isSelected can change, and it also
 * counts in equality.
 */
package model

data class AutoCompletionModel(val id: String,
                               val label: String,
                               val houseNumber: Int,
                               val roadName: String,
                               val postalCode: String,
                               val city: String,
                               var isSelected: Boolean = false)
